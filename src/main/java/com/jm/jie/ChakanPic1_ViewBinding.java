/*
 * Binds ChakanPic1's img and title fields from the given root view and sends clicks on img and
 * back to its Onclick through debouncing listeners. unbind reverses this and may be called only
 * once.
 */
package com.jm.jie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChakanPic1_ViewBinding implements Unbinder {
  private ChakanPic1 target;

  private View imgView;

  private View backView;

  @UiThread
  public ChakanPic1_ViewBinding(ChakanPic1 target) {
    // Uses the window's decor view, so it must run after setContentView; otherwise the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChakanPic1_ViewBinding(final ChakanPic1 target, View source) {
    this.target = target;

    View view;
    // img is both a field and a click source, so the view is also kept in imgView for unbind.
    view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'Onclick'");
    target.img = Utils.castView(view, R.id.img, "field 'img'", ImageView.class);
    imgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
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
    ChakanPic1 target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.title = null;

    imgView.setOnClickListener(null);
    imgView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
