/*
 * Shared steps for the loan-note detail tests. `signInWithFace` signs a member in and then stores
 * the face photo. `waitLoaded` blocks until the `R.id.daoqiriqi` text is non-empty, which the
 * tests take as the detail having loaded.
 */
package com.jm.jie;

import android.app.Activity;
import android.widget.TextView;

import stubs.server.Store;

/** Steps shared by the loan-note detail tests: the face photo, the loaded detail. */
final class NoteSteps {
    private NoteSteps() {
    }

    /** Signs the member in with a face photo stored as MainActivity leaves it (the face check compares with it). */
    static Store.Member signInWithFace(String phone) throws Exception {
        Store.Member m = Members.signIn(phone);
        Ui.storeFacePhoto();
        return m;
    }

    static void waitLoaded(Activity a) {
        Await.until(() -> ((TextView) a.findViewById(R.id.daoqiriqi)).getText().length() > 0);
    }
}
