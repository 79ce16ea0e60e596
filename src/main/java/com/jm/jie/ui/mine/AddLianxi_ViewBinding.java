/*
 * Binds the AddLianxi screen's views into its fields and routes six clickable views to its Onclick
 * method, then undoes both in unbind. The constructor finds each view by id under a root view,
 * casts it to the field's type, and keeps each clickable view in its own field so unbind can
 * detach the listener later. Every listener passes the tapped view to target.Onclick, which must
 * tell the views apart by id. unbind may run only once, and after it the bound fields of AddLianxi
 * are null.
 */
package com.jm.jie.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jm.jie.R;

public class AddLianxi_ViewBinding implements Unbinder {
  private AddLianxi target;

  /**
   * The view2131… fields hold the clickable views only so that unbind can clear their listeners;
   * three of them also fill a target field, while back, ll_sel1 and ll_sel2 are kept only here.
   */
  private View view2131296728;

  private View view2131296729;

  private View view2131297426;

  private View view2131296390;

  private View view2131296852;

  private View view2131296853;

  @UiThread
  public AddLianxi_ViewBinding(AddLianxi target) {
    // The window's decor view is the lookup root, so setContentView must already have run or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLianxi_ViewBinding(final AddLianxi target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.et_1 = Utils.findRequiredViewAsType(source, R.id.et_1, "field 'et_1'", EditText.class);
    target.et_2 = Utils.findRequiredViewAsType(source, R.id.et_2, "field 'et_2'", EditText.class);
    // tv_1 and tv_2 are looked up as EditText, so the layout views with these ids must be EditText
    // or a subclass, or the cast fails.
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", EditText.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", EditText.class);
    target.tv_sel1 = Utils.findRequiredViewAsType(source, R.id.tv_sel1, "field 'tv_sel1'", TextView.class);
    target.tv_sel2 = Utils.findRequiredViewAsType(source, R.id.tv_sel2, "field 'tv_sel2'", TextView.class);
    // Lookup and cast are split because this one view both fills a field and gets a listener; the
    // description names both for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.iv_1, "field 'iv_1' and method 'Onclick'");
    target.iv_1 = Utils.castView(view, R.id.iv_1, "field 'iv_1'", ImageView.class);
    view2131296728 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps reach
    // Onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_2, "field 'iv_2' and method 'Onclick'");
    target.iv_2 = Utils.castView(view, R.id.iv_2, "field 'iv_2'", ImageView.class);
    view2131296729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'Onclick'");
    target.tv_add = Utils.castView(view, R.id.tv_add, "field 'tv_add'", TextView.class);
    view2131297426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'Onclick'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sel1, "method 'Onclick'");
    view2131296852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sel2, "method 'Onclick'");
    view2131296853 = view;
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
    AddLianxi target = this.target;
    // Clearing this.target before anything else makes a second unbind fail at this check instead
    // of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.et_1 = null;
    target.et_2 = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_sel1 = null;
    target.tv_sel2 = null;
    target.iv_1 = null;
    target.iv_2 = null;
    target.tv_add = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable after unbind.
    view2131296728.setOnClickListener(null);
    view2131296728 = null;
    view2131296729.setOnClickListener(null);
    view2131296729 = null;
    view2131297426.setOnClickListener(null);
    view2131297426 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296852.setOnClickListener(null);
    view2131296852 = null;
    view2131296853.setOnClickListener(null);
    view2131296853 = null;
  }
}
