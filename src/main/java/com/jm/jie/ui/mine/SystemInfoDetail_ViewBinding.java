/*
 * Binds the title, content, heading and time text views of a SystemInfoDetail and routes clicks on
 * the back view to its no-argument Onclick(). unbind() clears those fields, detaches the back
 * listener and may run only once.
 */
package com.jm.jie.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jm.jie.R;

public class SystemInfoDetail_ViewBinding implements Unbinder {
  private SystemInfoDetail target;

  private View view2131296390;

  @UiThread
  public SystemInfoDetail_ViewBinding(SystemInfoDetail target) {
    // Searches the whole window, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemInfoDetail_ViewBinding(final SystemInfoDetail target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    // The heading view's id comes from com.authreal.R rather than the app's own R class.
    target.tv_title = Utils.findRequiredViewAsType(source, com.authreal.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'Onclick'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Onclick takes no argument, so the clicked view is not passed on.
        target.Onclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemInfoDetail target = this.target;
    // Repeat calls throw because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tv_content = null;
    target.tv_title = null;
    target.tv_time = null;

    view2131296390.setOnClickListener(null);
    view2131296390 = null;
  }
}
