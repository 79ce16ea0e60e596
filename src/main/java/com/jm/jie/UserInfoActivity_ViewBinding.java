package com.jm.jie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View levelView;
  private View enterView;
  private View jiekuanView;
  private View ll_levelView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.nameid = Utils.findRequiredViewAsType(source, R.id.nameid, "field 'nameid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.level, "field 'level' and method 'Onclick'");
    target.level = Utils.castView(view, R.id.level, "field 'level'", TextView.class);
    levelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter, "field 'enter' and method 'Onclick1'");
    target.enter = Utils.castView(view, R.id.enter, "field 'enter'", TextView.class);
    enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", TextView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", TextView.class);
    target.tel1 = Utils.findRequiredViewAsType(source, R.id.tel1, "field 'tel1'", TextView.class);
    target.shiming = Utils.findRequiredViewAsType(source, R.id.shiming, "field 'shiming'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.createTime, "field 'createTime'", TextView.class);
    target.jiedainum = Utils.findRequiredViewAsType(source, R.id.jiedainum, "field 'jiedainum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.jiekuan, "field 'jiekuan' and method 'Onclick1'");
    target.jiekuan = Utils.castView(view, R.id.jiekuan, "field 'jiekuan'", TextView.class);
    jiekuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    target.isrenzheng = Utils.findRequiredViewAsType(source, R.id.isrenzheng, "field 'isrenzheng'", TextView.class);
    target.xiaoxiang = Utils.findRequiredViewAsType(source, R.id.xiaoxiang, "field 'xiaoxiang'", TextView.class);
    target.xinyonglist = Utils.findRequiredViewAsType(source, R.id.xinyonglist, "field 'xinyonglist'", TextView.class);
    target.text11 = Utils.findRequiredViewAsType(source, R.id.text11, "field 'text11'", TextView.class);
    target.text12 = Utils.findRequiredViewAsType(source, R.id.text12, "field 'text12'", TextView.class);
    target.text13 = Utils.findRequiredViewAsType(source, R.id.text13, "field 'text13'", TextView.class);
    target.text14 = Utils.findRequiredViewAsType(source, R.id.text14, "field 'text14'", TextView.class);
    target.text15 = Utils.findRequiredViewAsType(source, R.id.text15, "field 'text15'", TextView.class);
    target.text16 = Utils.findRequiredViewAsType(source, R.id.text16, "field 'text16'", TextView.class);
    target.text21 = Utils.findRequiredViewAsType(source, R.id.text21, "field 'text21'", TextView.class);
    target.text22 = Utils.findRequiredViewAsType(source, R.id.text22, "field 'text22'", TextView.class);
    target.text23 = Utils.findRequiredViewAsType(source, R.id.text23, "field 'text23'", TextView.class);
    target.text24 = Utils.findRequiredViewAsType(source, R.id.text24, "field 'text24'", TextView.class);
    target.text25 = Utils.findRequiredViewAsType(source, R.id.text25, "field 'text25'", TextView.class);
    target.text26 = Utils.findRequiredViewAsType(source, R.id.text26, "field 'text26'", TextView.class);
    target.text31 = Utils.findRequiredViewAsType(source, R.id.text31, "field 'text31'", TextView.class);
    target.text32 = Utils.findRequiredViewAsType(source, R.id.text32, "field 'text32'", TextView.class);
    target.text33 = Utils.findRequiredViewAsType(source, R.id.text33, "field 'text33'", TextView.class);
    target.text34 = Utils.findRequiredViewAsType(source, R.id.text34, "field 'text34'", TextView.class);
    target.text35 = Utils.findRequiredViewAsType(source, R.id.text35, "field 'text35'", TextView.class);
    target.text36 = Utils.findRequiredViewAsType(source, R.id.text36, "field 'text36'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv_4, "field 'iv4'", ImageView.class);
    target.iv5 = Utils.findRequiredViewAsType(source, R.id.iv_5, "field 'iv5'", ImageView.class);
    target.iv6 = Utils.findRequiredViewAsType(source, R.id.iv_6, "field 'iv6'", ImageView.class);
    target.iv7 = Utils.findRequiredViewAsType(source, R.id.iv_7, "field 'iv7'", ImageView.class);
    target.iv8 = Utils.findRequiredViewAsType(source, R.id.iv_8, "field 'iv8'", ImageView.class);
    target.iv9 = Utils.findRequiredViewAsType(source, R.id.iv_9, "field 'iv9'", ImageView.class);
    target.leadrenzhen = Utils.findRequiredViewAsType(source, R.id.leadrenzhen, "field 'leadrenzhen'", RelativeLayout.class);
    target.rl_lianxi = Utils.findRequiredViewAsType(source, R.id.rl_lianxi, "field 'rl_lianxi'", RelativeLayout.class);
    target.all = Utils.findRequiredViewAsType(source, R.id.all, "field 'all'", LinearLayout.class);
    target.woheta = Utils.findRequiredViewAsType(source, R.id.woheta, "field 'woheta'", LinearLayout.class);
    target.view_lianxi = Utils.findRequiredViewAsType(source, R.id.v_lianxi, "field 'view_lianxi'", View.class);
    target.vip = Utils.findRequiredViewAsType(source, R.id.vip, "field 'vip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_level, "field 'll_level' and method 'Onclick'");
    target.ll_level = Utils.castView(view, R.id.ll_level, "field 'll_level'", LinearLayout.class);
    ll_levelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.sign = null;
    target.name = null;
    target.nameid = null;
    target.level = null;
    target.enter = null;
    target.card = null;
    target.tel = null;
    target.tel1 = null;
    target.shiming = null;
    target.createTime = null;
    target.jiedainum = null;
    target.jiekuan = null;
    target.isrenzheng = null;
    target.xiaoxiang = null;
    target.xinyonglist = null;
    target.text11 = null;
    target.text12 = null;
    target.text13 = null;
    target.text14 = null;
    target.text15 = null;
    target.text16 = null;
    target.text21 = null;
    target.text22 = null;
    target.text23 = null;
    target.text24 = null;
    target.text25 = null;
    target.text26 = null;
    target.text31 = null;
    target.text32 = null;
    target.text33 = null;
    target.text34 = null;
    target.text35 = null;
    target.text36 = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.iv5 = null;
    target.iv6 = null;
    target.iv7 = null;
    target.iv8 = null;
    target.iv9 = null;
    target.leadrenzhen = null;
    target.rl_lianxi = null;
    target.all = null;
    target.woheta = null;
    target.view_lianxi = null;
    target.vip = null;
    target.ll_level = null;
    target.back = null;

    levelView.setOnClickListener(null);
    levelView = null;
    enterView.setOnClickListener(null);
    enterView = null;
    jiekuanView.setOnClickListener(null);
    jiekuanView = null;
    ll_levelView.setOnClickListener(null);
    ll_levelView = null;
  }
}
