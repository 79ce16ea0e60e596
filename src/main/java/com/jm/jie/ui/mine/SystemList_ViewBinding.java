/*
 * Binds the title, loading layout, progress view, refresh layout, list view and empty view of a
 * SystemList, and routes clicks on the back view to its Onclick(View). unbind() nulls those six
 * fields, removes the back listener, and throws if it is called a second time.
 */
package com.jm.jie.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jm.jie.R;
import com.jm.jie.weight.ProgressView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class SystemList_ViewBinding implements Unbinder {
  private SystemList target;

  private View view2131296390;

  @UiThread
  public SystemList_ViewBinding(SystemList target) {
    // Uses the decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemList_ViewBinding(final SystemList target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The loading layout's id is taken from com.authreal.R, while the other views use the app's
    // own R.
    target.loadingLayout = Utils.findRequiredViewAsType(source, com.authreal.R.id.loading, "field 'loadingLayout'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressView.class);
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'myListView'", ListView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'nodata'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'Onclick'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, and Onclick acts only if that view's id equals the back id.
        target.Onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.loadingLayout = null;
    target.pb = null;
    target.pullToRefreshLayout = null;
    target.myListView = null;
    target.nodata = null;

    // Detaching the listener drops the view's path back to the activity through the anonymous
    // class.
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
  }
}
