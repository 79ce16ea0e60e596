/*
 * Binds GongzhongActivity's views by id. It finds iv_img and stores it in the activity's field,
 * then attaches debouncing click listeners to iv_img and back that both call Onclick. unbind
 * reverses this once: it clears the field and detaches both listeners, and a second call throws
 * IllegalStateException.
 */
package com.jm.jie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GongzhongActivity_ViewBinding implements Unbinder {
  private GongzhongActivity target;

  private View view7f0a00f4;

  private View view7f0a01a3;

  @UiThread
  public GongzhongActivity_ViewBinding(GongzhongActivity target) {
    // The one-argument form binds against the window's decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GongzhongActivity_ViewBinding(final GongzhongActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'iv_img' and method 'Onclick'");
    target.iv_img = Utils.castView(view, R.id.iv_img, "field 'iv_img'", ImageView.class);
    // The view is kept in this field so that unbind can remove its listener later, even after
    // target.iv_img has been cleared.
    view7f0a00f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'Onclick'");
    view7f0a01a3 = view;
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
    GongzhongActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, which marks the binding as spent, so a repeated unbind hits the
    // throw above.
    this.target = null;

    target.iv_img = null;

    view7f0a00f4.setOnClickListener(null);
    view7f0a00f4 = null;
    view7f0a01a3.setOnClickListener(null);
    view7f0a01a3 = null;
  }
}
