/*
 * Connects a HistoryPager's view fields and its back-button handler to views found under one root
 * view, and releases them again in unbind. The one-argument constructor uses the window's decor
 * view as that root and delegates to the two-argument constructor. That constructor looks up each
 * required view by id and assigns it straight into the target's fields. The back view is kept in
 * its own field so unbind can detach its click listener, and unbind may run only once.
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
import com.jm.jie.weight.ProgressView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class HistoryPager_ViewBinding implements Unbinder {
  private HistoryPager target;

  private View view7f090086;

  @UiThread
  public HistoryPager_ViewBinding(HistoryPager target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryPager_ViewBinding(final HistoryPager target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain every listed id with the expected class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressView.class);
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.myListView, "field 'myListView'", MyListView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'Onclick'");
    view7f090086 = view;
    // Debouncing drops rapid repeat clicks, and each accepted click is passed on to
    // target.Onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryPager target = this.target;
    // Clearing target first makes a second unbind fail here instead of quietly nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.loadingLayout = null;
    target.pb = null;
    target.pullToRefreshLayout = null;
    target.myListView = null;
    target.nodata = null;

    view7f090086.setOnClickListener(null);
    view7f090086 = null;
  }
}
