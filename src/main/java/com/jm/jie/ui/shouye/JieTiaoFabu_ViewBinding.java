/*
 * Binds JieTiaoFabu's title field and routes the back view's click to Onclick(View) through a
 * debouncing listener. It finds views under the given source, or under the window's decor view for
 * the one-argument constructor, so it must run after setContentView.
 */
package com.jm.jie.ui.shouye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jm.jie.R;

public class JieTiaoFabu_ViewBinding implements Unbinder {
  private JieTiaoFabu target;

  private View backView;

  @UiThread
  public JieTiaoFabu_ViewBinding(JieTiaoFabu target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JieTiaoFabu_ViewBinding(final JieTiaoFabu target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The back view is kept only in backView so unbind can remove its listener.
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
    JieTiaoFabu target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
