/*
 * Binds Chujieren's view fields and its two click handlers to views found by id, and undoes that
 * in unbind. The constructor assigns each required view to the matching field of the target and
 * attaches debouncing click listeners that call Onclick1 for tv_view and Onclick for back_image.
 * Both clicked views are kept in fields so that unbind can detach their listeners.
 */
package com.jm.jie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jm.jie.weight.MyListView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class Chujieren_ViewBinding implements Unbinder {
    private Chujieren target;

    private View view2131297554;
    private View view2131296390;

    @UiThread
    public Chujieren_ViewBinding(Chujieren target) {
        // Uses the activity's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Chujieren_ViewBinding(final Chujieren target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.myListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'myListView'", MyListView.class);
        target.myListViewNoHoliday = Utils.findRequiredViewAsType(source, R.id.listviewNewYear, "field 'myListViewNoHoliday'", MyListView.class);
        target.newYearLayout = Utils.findRequiredViewAsType(source, R.id.new_year_layout, "field 'newYearLayout'", LinearLayout.class);
        target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", LinearLayout.class);
        // tv_view is looked up once because it serves both as a field and as a click source.
        view = Utils.findRequiredView(source, R.id.tv_view, "field 'tv_view' and method 'Onclick1'");
        target.tv_view = Utils.castView(view, R.id.tv_view, "field 'tv_view'", TextView.class);
        view2131297554 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Onclick1();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.back_image, "method 'Onclick'");
        view2131296390 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Onclick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Chujieren target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myListView = null;
        target.myListViewNoHoliday = null;
        target.newYearLayout = null;
        target.nodata = null;
        target.tv_view = null;
        target.title = null;
        target.pullToRefreshLayout = null;

        // Listeners are removed so these views no longer call into the activity.
        view2131297554.setOnClickListener(null);
        view2131297554 = null;
        view2131296390.setOnClickListener(null);
        view2131296390 = null;
    }
}
