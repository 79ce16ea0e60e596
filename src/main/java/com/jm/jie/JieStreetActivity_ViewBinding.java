/*
 * Connects JieStreetActivity's annotated view fields and its back handler to views found under a
 * root view, and clears them in unbind. The one-argument constructor uses the window decor view as
 * the root and delegates to the two-argument constructor, which assigns each view into the
 * activity's fields. The back view is held in its own field so unbind can remove its listener.
 * Calling unbind a second time throws.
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

public class JieStreetActivity_ViewBinding implements Unbinder {
  private JieStreetActivity target;

  private View view7f090086;

  @UiThread
  public JieStreetActivity_ViewBinding(JieStreetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JieStreetActivity_ViewBinding(final JieStreetActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressView.class);
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    // The list is looked up by my_listView, so the layout must use that id; a missing or wrongly
    // typed view throws here.
    target.myListView = Utils.findRequiredViewAsType(source, R.id.my_listView, "field 'myListView'", MyListView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", LinearLayout.class);
    // stateBarView only has to exist, so it is found as a plain View without a type check.
    target.stateBarView = Utils.findRequiredView(source, R.id.view_state_bar, "field 'stateBarView'");
    view = Utils.findRequiredView(source, R.id.back, "method 'Onclick'");
    view7f090086 = view;
    // Debouncing ignores rapid repeat taps, and each accepted tap reaches target.Onclick.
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
    JieStreetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.loadingLayout = null;
    target.pb = null;
    target.pullToRefreshLayout = null;
    target.myListView = null;
    target.nodata = null;
    // Nulling every bound field means the activity no longer points at its views once unbind
    // returns.
    target.stateBarView = null;

    view7f090086.setOnClickListener(null);
    view7f090086 = null;
  }
}
