/*
 * Binds MineFragment's views to its fields and routes clicks from fifteen views to its handlers.
 * The logout button calls Onclick() with no argument, the feedback row calls Onclick2, and every
 * other clickable view calls Onclick1 with itself, so one method can switch on the id. The
 * constructor must run once the fragment's layout exists, since every lookup is required, and
 * unbind undoes every binding and may be called only once. Each clickable view is kept in a
 * private field only so unbind can detach its listener.
 */
package com.jm.jie.fargment;

import com.jm.jie.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder: whoever holds this object calls unbind to drop every reference set up in
 * the constructor.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses this to detect a second call.
   */
  private MineFragment target;

  /**
   * References to clickable views, held only so unbind can clear their listeners; views bound only
   * as fields are not kept here.
   */
  private View headView;
  private View logoutView;
  private View myaccountView;
  private View tv_msgView;
  private View ll_tousuView;
  private View ll_jiejuView;
  private View shouhuan_planView;
  private View ll_shouxinView;
  private View ll_kefuView;
  private View ll_shixinView;
  private View ll_jiechuView;
  private View ll_bankView;
  private View tv_setView;
  private View ll_wentiView;
  private View ll_fankuiView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the quoted description names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.head, "field 'head' and method 'Onclick1'");
    target.head = Utils.castView(view, R.id.head, "field 'head'", ImageView.class);
    headView = view;
    // DebouncingOnClickListener ignores a click that comes before the re-enable step posted by the
    // previous debounced click has run, so a double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    // The logout button is bound to field btn, and its handler takes no view argument.
    view = Utils.findRequiredView(source, R.id.logout, "field 'btn' and method 'Onclick'");
    target.btn = Utils.castView(view, R.id.logout, "field 'btn'", Button.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick();
      }
    });
    // Display-only views are bound by type in one step and get no listener.
    target.allmoney = Utils.findRequiredViewAsType(source, R.id.allmoney, "field 'allmoney'", TextView.class);
    target.nameid = Utils.findRequiredViewAsType(source, R.id.nameid, "field 'nameid'", TextView.class);
    target.outmoney = Utils.findRequiredViewAsType(source, R.id.outmoney, "field 'outmoney'", TextView.class);
    // myaccount, tv_msg and the row views below follow the same pattern as head: field, kept view,
    // and Onclick1.
    view = Utils.findRequiredView(source, R.id.myaccount, "field 'myaccount' and method 'Onclick1'");
    target.myaccount = Utils.castView(view, R.id.myaccount, "field 'myaccount'", LinearLayout.class);
    myaccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    target.inmoney = Utils.findRequiredViewAsType(source, R.id.inmoney, "field 'inmoney'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tv_plan = Utils.findRequiredViewAsType(source, R.id.tv_plan, "field 'tv_plan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_msg, "field 'tv_msg' and method 'Onclick1'");
    target.tv_msg = Utils.castView(view, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    tv_msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tousu, "field 'll_tousu' and method 'Onclick1'");
    target.ll_tousu = Utils.castView(view, R.id.ll_tousu, "field 'll_tousu'", LinearLayout.class);
    ll_tousuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jieju, "field 'll_jieju' and method 'Onclick1'");
    target.ll_jieju = Utils.castView(view, R.id.ll_jieju, "field 'll_jieju'", LinearLayout.class);
    ll_jiejuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shouhuan_plan, "field 'shouhuan_plan' and method 'Onclick1'");
    target.shouhuan_plan = Utils.castView(view, R.id.shouhuan_plan, "field 'shouhuan_plan'", LinearLayout.class);
    shouhuan_planView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shouxin, "field 'll_shouxin' and method 'Onclick1'");
    target.ll_shouxin = Utils.castView(view, R.id.ll_shouxin, "field 'll_shouxin'", LinearLayout.class);
    ll_shouxinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    // ll_kefu, ll_shixin, ll_jiechu, ll_bank, tv_set and ll_wenti have no field in the fragment;
    // only their clicks are bound, all to Onclick1.
    view = Utils.findRequiredView(source, R.id.ll_kefu, "method 'Onclick1'");
    ll_kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shixin, "method 'Onclick1'");
    ll_shixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jiechu, "method 'Onclick1'");
    ll_jiechuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bank, "method 'Onclick1'");
    ll_bankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set, "method 'Onclick1'");
    tv_setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wenti, "method 'Onclick1'");
    ll_wentiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    // ll_fankui is the only view routed to Onclick2.
    view = Utils.findRequiredView(source, R.id.ll_fankui, "method 'Onclick2'");
    ll_fankuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick2(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call fails here instead of dereferencing the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so it no longer points at the old view tree; listener-only
    // views never had fields to clear.
    target.head = null;
    target.btn = null;
    target.allmoney = null;
    target.nameid = null;
    target.outmoney = null;
    target.myaccount = null;
    target.inmoney = null;
    target.name = null;
    target.tv_plan = null;
    target.tv_msg = null;
    target.ll_tousu = null;
    target.ll_jieju = null;
    target.shouhuan_plan = null;
    target.ll_shouxin = null;

    // Removing the listeners also drops their hold on target, since each anonymous listener
    // captured it.
    headView.setOnClickListener(null);
    headView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    myaccountView.setOnClickListener(null);
    myaccountView = null;
    tv_msgView.setOnClickListener(null);
    tv_msgView = null;
    ll_tousuView.setOnClickListener(null);
    ll_tousuView = null;
    ll_jiejuView.setOnClickListener(null);
    ll_jiejuView = null;
    shouhuan_planView.setOnClickListener(null);
    shouhuan_planView = null;
    ll_shouxinView.setOnClickListener(null);
    ll_shouxinView = null;
    ll_kefuView.setOnClickListener(null);
    ll_kefuView = null;
    ll_shixinView.setOnClickListener(null);
    ll_shixinView = null;
    ll_jiechuView.setOnClickListener(null);
    ll_jiechuView = null;
    ll_bankView.setOnClickListener(null);
    ll_bankView = null;
    tv_setView.setOnClickListener(null);
    tv_setView = null;
    ll_wentiView.setOnClickListener(null);
    ll_wentiView = null;
    ll_fankuiView.setOnClickListener(null);
    ll_fankuiView = null;
  }
}
