/*
 * Binds HelperActivity's views by id. The title, enter, ll_vip and ll_pager fields of the activity
 * are filled, and enter, ll_vip, ll_pager and back each get a debouncing listener that forwards to
 * Onclick. Each listener's view is kept in its own field so that unbind can detach it. unbind also
 * nulls the four activity fields, and it can run only once: a repeat throws IllegalStateException.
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

public class HelperActivity_ViewBinding implements Unbinder {
  private HelperActivity target;

  private View view7f0a0155;

  private View view7f0a02a2;

  private View view7f0a02f8;

  private View view7f0a0254;

  @UiThread
  public HelperActivity_ViewBinding(HelperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelperActivity_ViewBinding(final HelperActivity target, View source) {
    this.target = target;

    View view;
    // title is only looked up and cast, with no click handler, so no view reference is kept for
    // it.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.enter, "field 'enter' and method 'Onclick'");
    target.enter = Utils.castView(view, R.id.enter, "field 'enter'", TextView.class);
    view7f0a0155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vip, "field 'll_vip' and method 'Onclick'");
    target.ll_vip = Utils.castView(view, R.id.ll_vip, "field 'll_vip'", LinearLayout.class);
    view7f0a02a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pager, "field 'll_pager' and method 'Onclick'");
    target.ll_pager = Utils.castView(view, R.id.ll_pager, "field 'll_pager'", LinearLayout.class);
    view7f0a02f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // back has no field in the activity; only its click handler is bound, through the view kept
    // below.
    view = Utils.findRequiredView(source, R.id.back, "method 'Onclick'");
    view7f0a0254 = view;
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
    HelperActivity target = this.target;
    // A null target means unbind already ran. Clearing it next marks this binding as spent before
    // the fields and listeners are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.enter = null;
    target.ll_vip = null;
    target.ll_pager = null;

    view7f0a0155.setOnClickListener(null);
    view7f0a0155 = null;
    view7f0a02a2.setOnClickListener(null);
    view7f0a02a2 = null;
    view7f0a02f8.setOnClickListener(null);
    view7f0a02f8 = null;
    view7f0a0254.setOnClickListener(null);
    view7f0a0254 = null;
  }
}
