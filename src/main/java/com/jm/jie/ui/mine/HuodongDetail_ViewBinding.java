/*
 * Binds HuodongDetail's title, progress bar and web view fields to views under a root view, and
 * sends taps on the back view to the target's no-argument onClick. unbind nulls those three fields
 * and removes the back listener, and it throws if the bindings were already cleared.
 */
package com.jm.jie.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jm.jie.R;

public class HuodongDetail_ViewBinding implements Unbinder {
  private HuodongDetail target;

  private View view2131296390;

  @UiThread
  public HuodongDetail_ViewBinding(HuodongDetail target) {
    // The decor view is the search root, which needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HuodongDetail_ViewBinding(final HuodongDetail target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.myProgressBar = Utils.findRequiredViewAsType(source, R.id.myProgressBar, "field 'myProgressBar'", ProgressBar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures target and discards the clicked view, calling onClick with no
        // argument.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HuodongDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.myProgressBar = null;
    target.webview = null;

    view2131296390.setOnClickListener(null);
    view2131296390 = null;
  }
}
