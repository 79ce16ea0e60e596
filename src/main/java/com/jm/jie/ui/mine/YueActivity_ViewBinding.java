/*
 * Binds YueActivity's annotated fields to their views and routes clicks on right and back to
 * Onclick. The constructor looks up each required view in the source view and assigns it to the
 * target. unbind later clears those fields and listeners and drops the target, so it can run only
 * once.
 */
package com.jm.jie.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jm.jie.R;

public class YueActivity_ViewBinding implements Unbinder {
  private YueActivity target;

  private View rightClickView;

  private View backClickView;

  @UiThread
  public YueActivity_ViewBinding(YueActivity target) {
    // Uses the window's decor view as the source, so it needs the layout already set, as after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YueActivity_ViewBinding(final YueActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field if the id is missing or the view
    // has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // The right view is found once and serves both as the right field and as a click source; the
    // description names both for error messages.
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'Onclick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", TextView.class);
    rightClickView = view;
    // The debouncing listener drops a click that comes right after another one, so quick taps run
    // Onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
    target.tv_yue1 = Utils.findRequiredViewAsType(source, R.id.tv_yue1, "field 'tv_yue1'", TextView.class);
    target.tv_yue2 = Utils.findRequiredViewAsType(source, R.id.tv_yue2, "field 'tv_yue2'", TextView.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // back is bound only for its click and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'Onclick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YueActivity target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.right = null;
    target.tv_yue1 = null;
    target.tv_yue2 = null;
    target.tv_year = null;
    target.listView = null;

    // Removing the listeners stops the views from keeping the activity reachable through them.
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
