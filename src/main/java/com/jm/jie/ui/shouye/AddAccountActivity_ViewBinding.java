/*
 * Connects AddAccountActivity's views to its fields and sends clicks on five of them to its
 * onClick; unbind undoes all of this. The two-argument constructor finds each view by ID in source
 * and casts it to the field's type. It keeps the clickable views so that unbind can remove their
 * listeners later. The one-argument form uses the activity window's decor view as source.
 */
package com.jm.jie.ui.shouye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jm.jie.R;

public class AddAccountActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means unbind has already run.
   */
  private AddAccountActivity target;

  /**
   * Views holding click listeners, kept only so unbind can detach them.
   */
  private View backClick;
  private View tvIdcardClick;
  private View tvBankClick;
  private View tvAreaClick;
  private View addClick;

  @UiThread
  public AddAccountActivity_ViewBinding(AddAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAccountActivity_ViewBinding(final AddAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the ID is not in the layout, so every view
    // bound here must exist in activity_add_account.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClick = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap on
    // add starts one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Bound as TextView to match the field's declared type, even though the ID suggests an input.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_idcard, "field 'tv_idcard' and method 'onClick'");
    target.tv_idcard = Utils.castView(view, R.id.tv_idcard, "field 'tv_idcard'", TextView.class);
    tvIdcardClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_idcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'et_idcard'", TextView.class);
    target.et_card = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'et_card'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bank, "field 'tv_bank' and method 'onClick'");
    target.tv_bank = Utils.castView(view, R.id.tv_bank, "field 'tv_bank'", TextView.class);
    tvBankClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tv_area' and method 'onClick'");
    target.tv_area = Utils.castView(view, R.id.tv_area, "field 'tv_area'", TextView.class);
    tvAreaClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.add, "field 'btnAdd'", Button.class);
    addClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.paypas = Utils.findRequiredViewAsType(source, R.id.paypas, "field 'paypas'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAccountActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.et_name = null;
    target.tv_idcard = null;
    target.et_idcard = null;
    target.et_card = null;
    target.tv_bank = null;
    target.tv_area = null;
    target.et_phone = null;
    target.btnAdd = null;
    target.paypas = null;

    // Removing the listeners drops the references from these views back to the activity.
    backClick.setOnClickListener(null);
    backClick = null;
    tvIdcardClick.setOnClickListener(null);
    tvIdcardClick = null;
    tvBankClick.setOnClickListener(null);
    tvBankClick = null;
    tvAreaClick.setOnClickListener(null);
    tvAreaClick = null;
    addClick.setOnClickListener(null);
    addClick = null;
  }
}
