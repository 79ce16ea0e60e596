/*
 * Wires IdcardActivity to its layout. The constructor finds each required view under the source
 * view, stores it in the activity's field, and attaches debouncing click listeners. Submit and
 * back call Onclick(View), while the three images call the no-argument Onclick. unbind undoes all
 * of this and may run only once.
 */
package com.jm.jie.ui.shouye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jm.jie.R;

public class IdcardActivity_ViewBinding implements Unbinder {
  private IdcardActivity target;

  private View tvTijiaoView;

  private View iv1View;

  private View iv2View;

  private View iv3View;

  private View backView;

  @UiThread
  public IdcardActivity_ViewBinding(IdcardActivity target) {
    // Using the window's decor view as the root means binding must happen after setContentView,
    // which is the order onCreate follows.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdcardActivity_ViewBinding(final IdcardActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the layout lacks the id; the quoted description names the
    // missing field in the error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
    target.tv_3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv_3'", TextView.class);
    // The submit view is kept in tvTijiaoView as well as cast into the activity field, so unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_tijiao, "field 'tv_tijiao' and method 'Onclick'");
    target.tv_tijiao = Utils.castView(view, R.id.tv_tijiao, "field 'tv_tijiao'", TextView.class);
    tvTijiaoView = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, which stops a double tap from starting two submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_1, "field 'iv_1' and method 'Onclick'");
    target.iv_1 = Utils.castView(view, R.id.iv_1, "field 'iv_1'", ImageView.class);
    iv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three images map to the same no-argument method, so tapping any of them starts the
        // same capture.
        target.Onclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_2, "field 'iv_2' and method 'Onclick'");
    target.iv_2 = Utils.castView(view, R.id.iv_2, "field 'iv_2'", ImageView.class);
    iv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_3, "field 'iv_3' and method 'Onclick'");
    target.iv_3 = Utils.castView(view, R.id.iv_3, "field 'iv_3'", ImageView.class);
    iv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick();
      }
    });
    // The back view has no field on the activity; it is looked up only so its click can be routed
    // and later detached.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'Onclick'");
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
    IdcardActivity target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_3 = null;
    target.tv_tijiao = null;
    target.iv_1 = null;
    target.iv_2 = null;
    target.iv_3 = null;

    // Removing each listener drops the view's reference to the activity through the anonymous
    // listener.
    tvTijiaoView.setOnClickListener(null);
    tvTijiaoView = null;
    iv1View.setOnClickListener(null);
    iv1View = null;
    iv2View.setOnClickListener(null);
    iv2View = null;
    iv3View.setOnClickListener(null);
    iv3View = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
