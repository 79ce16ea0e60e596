/*
 * Binds ChakanPic's ll_content and img fields and sends debounced clicks on ll_content to its
 * Onclick. unbind clears the fields and the listener, and throws if called twice.
 */
package com.jm.jie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChakanPic_ViewBinding implements Unbinder {
  private ChakanPic target;

  private View ll_contentView;

  @UiThread
  public ChakanPic_ViewBinding(ChakanPic target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChakanPic_ViewBinding(final ChakanPic target, View source) {
    this.target = target;

    View view;
    // A required lookup throws with the quoted description if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.ll_content, "field 'll_content' and method 'Onclick'");
    target.ll_content = Utils.castView(view, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    ll_contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // img gets no listener here; its long press is set in ChakanPic.onCreate.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChakanPic target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_content = null;
    target.img = null;

    ll_contentView.setOnClickListener(null);
    ll_contentView = null;
  }
}
