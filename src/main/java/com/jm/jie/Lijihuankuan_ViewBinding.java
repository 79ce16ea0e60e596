/*
 * Connects Lijihuankuan's views to its fields and sends clicks on up and back to its Onclick
 * method. The constructor finds each required view by id under the source view and casts it to the
 * declared type. It keeps the two clickable views so that unbind can detach their listeners.
 * unbind nulls the fields and the listeners, and a repeat call throws.
 */
package com.jm.jie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Lijihuankuan_ViewBinding implements Unbinder {
  private Lijihuankuan target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View upView;
  private View backView;

  @UiThread
  public Lijihuankuan_ViewBinding(Lijihuankuan target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Lijihuankuan_ViewBinding(final Lijihuankuan target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.allmoney = Utils.findRequiredViewAsType(source, R.id.allmoney, "field 'allmoney'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.isall = Utils.findRequiredViewAsType(source, R.id.isall, "field 'isall'", Switch.class);
    View view;
    // A missing or wrongly typed up view makes the constructor throw, naming both the field and
    // Onclick.
    view = Utils.findRequiredView(source, R.id.up, "field 'up' and method 'Onclick'");
    target.up = Utils.castView(view, R.id.up, "field 'up'", TextView.class);
    upView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // back is used only for the click, so no field in the activity is assigned.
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
    Lijihuankuan target = this.target;
    // target is nulled first, so any later call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.allmoney = null;
    target.money = null;
    target.tv_money = null;
    target.isall = null;
    target.up = null;

    // Clearing the listeners releases the activity that each anonymous listener holds.
    upView.setOnClickListener(null);
    upView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
