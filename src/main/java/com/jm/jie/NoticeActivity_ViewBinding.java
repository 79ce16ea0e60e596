/*
 * Looks up NoticeActivity's four @BindView views by id, stores them in its fields and clears them
 * again on unbind.
 */
package com.jm.jie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jm.jie.weight.MyListView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target) {
    // Uses the activity window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
    this.target = target;

    // Throws when the id is absent or the view has another type, and the quoted field name goes
    // into that message.
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pulltorefresh, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'myListView'", MyListView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", LinearLayout.class);
    target.cuishoubaozhang = Utils.findRequiredViewAsType(source, R.id.cuishoubaozhang, "field 'cuishoubaozhang'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeActivity target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshLayout = null;
    target.myListView = null;
    target.nodata = null;
    target.cuishoubaozhang = null;
  }
}
