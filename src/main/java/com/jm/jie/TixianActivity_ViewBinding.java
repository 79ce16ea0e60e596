/*
 * Connects TixianActivity's annotated fields to views found in a source view, by default the
 * window's decor view, and routes clicks on tv_all, chongzhi and back to its Onclick method. The
 * three clickable views are kept so unbind can remove their listeners. unbind also nulls each
 * bound field and can run only once.
 */
package com.jm.jie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TixianActivity_ViewBinding implements Unbinder {
  private TixianActivity target;

  private View view2131296459;

  private View view2131296390;

  private View view2131297428;

  @UiThread
  public TixianActivity_ViewBinding(TixianActivity target) {
    // Searching the decor view covers the whole window, so setContentView must already have run,
    // as TixianActivity does just before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TixianActivity_ViewBinding(TixianActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field when the id is missing or has the
    // wrong type, so a layout change breaks binding immediately.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.et_money = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'et_money'", EditText.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tv_all' and method 'Onclick'");
    target.tv_all = Utils.castView(view, R.id.tv_all, "field 'tv_all'", TextView.class);
    view2131297428 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap reaches Onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chongzhi, "field 'chongzhi' and method 'Onclick'");
    target.chongzhi = Utils.castView(view, R.id.chongzhi, "field 'chongzhi'", TextView.class);
    view2131296459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'Onclick'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TixianActivity target = this.target;
    // Because the first unbind clears target, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.et_money = null;
    target.tv_money = null;
    target.tv_all = null;
    target.tv_time = null;
    target.chongzhi = null;

    view2131297428.setOnClickListener(null);
    view2131297428 = null;
    view2131296459.setOnClickListener(null);
    view2131296459 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
  }
}
