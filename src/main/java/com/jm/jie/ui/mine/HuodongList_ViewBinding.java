/*
 * Fills HuodongList's six view fields from views under a root view and routes taps on the back
 * view to its Onclick method, passing the tapped view so Onclick can switch on its id. The back
 * view is held in a field only so unbind can remove its listener. unbind nulls the six fields and
 * the listener, and it throws if called a second time.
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

public class HuodongList_ViewBinding implements Unbinder {
  private HuodongList target;

  private View view2131296390;

  @UiThread
  public HuodongList_ViewBinding(HuodongList target) {
    // The decor view is the lookup root, so this constructor needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HuodongList_ViewBinding(final HuodongList target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The loading id comes from com.authreal.R, matching the @BindView on loadingLayout, while the
    // other ids come from com.jm.jie.R.
    target.loadingLayout = Utils.findRequiredViewAsType(source, com.authreal.R.id.loading, "field 'loadingLayout'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressView.class);
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.myListView, "field 'myListView'", ListView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'nodata'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'Onclick'");
    view2131296390 = view;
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
    HuodongList target = this.target;
    // Nulling this.target first makes any later unbind hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.loadingLayout = null;
    target.pb = null;
    target.pullToRefreshLayout = null;
    target.myListView = null;
    target.nodata = null;

    view2131296390.setOnClickListener(null);
    view2131296390 = null;
  }
}
