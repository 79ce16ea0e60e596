/*
 * View binding for OutAndInListActivity. It fills only the two annotated loading-state fields from
 * the layout and clears them in unbind.
 */
package com.jm.jie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jm.jie.weight.ProgressView;

public class OutAndInListActivity_ViewBinding implements Unbinder {
  private OutAndInListActivity target;

  @UiThread
  public OutAndInListActivity_ViewBinding(OutAndInListActivity target) {
    // Searches the window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutAndInListActivity_ViewBinding(OutAndInListActivity target, View source) {
    this.target = target;

    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutAndInListActivity target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.pb = null;
  }
}
