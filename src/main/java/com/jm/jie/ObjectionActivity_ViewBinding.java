/*
 * View binding for ObjectionActivity. The constructor fills the activity's six annotated fields
 * from the inflated layout, and unbind clears them.
 */
package com.jm.jie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ObjectionActivity_ViewBinding implements Unbinder {
  private ObjectionActivity target;

  @UiThread
  public ObjectionActivity_ViewBinding(ObjectionActivity target) {
    // When no source view is given, the window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ObjectionActivity_ViewBinding(ObjectionActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has the
    // wrong type, instead of leaving the field null.
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tijiao = Utils.findRequiredViewAsType(source, R.id.tijiao, "field 'tijiao'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.stateBarView = Utils.findRequiredView(source, R.id.view_state_bar, "field 'stateBarView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ObjectionActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_content = null;
    target.et_phone = null;
    target.tv_num = null;
    target.tijiao = null;
    target.recyclerView = null;
    target.stateBarView = null;
  }
}
