/*
 * Helpers for the note-list tests. `members` signs in the viewing member and registers and
 * verifies each counterpart, so a row can show the other side's verified name. `texts` forces a
 * full layout of a RecyclerView so that every bound row exists as a child, then reads one TextView
 * from each row. `row` reuses that layout to return a single row view.
 */
package com.jm.jie;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import stubs.server.Store;

/** Members and the rows of a list of loan notes, for the note-list tests. */
public final class NoteRows {
    private NoteRows() {
    }

    /** Signs in me and seeds the others (phone, name, ...) with names: the rows show the other side's name. */
    public static Store members(String me, String... others) {
        Members.signIn(me);
        Store st = StandInServer.store();
        // `others` is read in pairs of phone and name, so its length must be even; a trailing
        // phone with no name sends `others[i + 1]` out of bounds.
        for (int i = 0; i < others.length; i += 2) {
            st.addMember(others[i], "abc123");
            st.verifyIdentity(others[i], others[i + 1], "11010519491231002X", "");
        }
        return st;
    }

    /** The rows the list shows, laid out, each as the text of one of its views. */
    public static List<String> texts(RecyclerView rv, int id) {
        // The exact height of 100000 px lays out every row at once, so `getChildCount` covers the
        // whole list and not only what would fit on a screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    public static View row(RecyclerView rv, int i) {
        // Called only so the rows are laid out; the returned texts are discarded.
        texts(rv, R.id.name);
        return rv.getChildAt(i);
    }
}
