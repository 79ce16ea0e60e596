/*
 * Binds Huodong1Detail's title, progress bar and web view fields to views found under a root view,
 * and routes taps on the back view to the target's no-argument onClick. The back view is kept in a
 * field only so unbind can detach its listener; unbind then nulls the three target fields and may
 * run only once.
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

public class Huodong1Detail_ViewBinding implements Unbinder {
  private Huodong1Detail target;

  private View view2131296390;

  @UiThread
  public Huodong1Detail_ViewBinding(Huodong1Detail target) {
    // The lookups are rooted at the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Huodong1Detail_ViewBinding(final Huodong1Detail target, View source) {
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
        // The tapped view is ignored; onClick is called with no argument.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Huodong1Detail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.myProgressBar = null;
    target.webview = null;

    view2131296390.setOnClickListener(null);
    view2131296390 = null;
  }
}
