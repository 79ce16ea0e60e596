/*
 * Connects JqtModelActivity's views to its fields and sends clicks on enter, jiekuan and back to
 * its Onclick method. The constructor finds each required view by id under the source view and
 * casts it to the field's type. It keeps each clickable view in a private field so that unbind can
 * detach its listener. unbind nulls every bound field and each listener, and throws if it is
 * called a second time.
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

public class JqtModelActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind call.
   */
  private JqtModelActivity target;

  /**
   * These hold references to the views whose click listeners must be removed during unbind.
   */
  private View enterView;
  private View jiekuanView;
  private View backView;

  @UiThread
  public JqtModelActivity_ViewBinding(JqtModelActivity target) {
    // Searches from the decor view, so the layout must be set before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JqtModelActivity_ViewBinding(final JqtModelActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressView.class);
    target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pulltorefresh, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.mylistview, "field 'myListView'", MyListView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", LinearLayout.class);
    View view;
    // Looked up once and used both as the field value and as the click source, so the field and
    // the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.enter, "field 'enter' and method 'Onclick'");
    target.enter = Utils.castView(view, R.id.enter, "field 'enter'", TextView.class);
    enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jiekuan, "field 'jiekuan' and method 'Onclick'");
    target.jiekuan = Utils.castView(view, R.id.jiekuan, "field 'jiekuan'", TextView.class);
    jiekuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // back has no matching field in the activity, so only its listener is set and later cleared.
    view = Utils.findRequiredView(source, R.id.back, "method 'Onclick'");
    backView = view;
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
    JqtModelActivity target = this.target;
    // The null check means a repeated unbind throws IllegalStateException rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.loadingLayout = null;
    target.pb = null;
    target.pullToRefreshLayout = null;
    target.myListView = null;
    target.nodata = null;
    target.enter = null;
    target.jiekuan = null;

    // Removing the listeners drops the anonymous objects that still hold the activity.
    enterView.setOnClickListener(null);
    enterView = null;
    jiekuanView.setOnClickListener(null);
    jiekuanView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
