/*
 * Binds the three ButterKnife-annotated views of SelectPerson2 by id, looking them up on the
 * activity's decor view or on a given root view, and fails with a message naming the field if one
 * is missing. `unbind` nulls those fields and the target reference.
 */
package com.jm.jie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jm.jie.weight.ProgressView;

public class SelectPerson2_ViewBinding implements Unbinder {
  private SelectPerson2 target;

  @UiThread
  public SelectPerson2_ViewBinding(SelectPerson2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPerson2_ViewBinding(SelectPerson2 target, View source) {
    this.target = target;

    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPerson2 target = this.target;
    // A second `unbind` finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.pb = null;
    target.nodata = null;
  }
}
