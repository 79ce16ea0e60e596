package com.jm.jie.ui.shouye;

import com.jm.jie.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JietiaoActivity_ViewBinding implements Unbinder {
  private JietiaoActivity target;

  private View tv_qixianView;
  private View tv_xujieView;
  private View sendnameView;
  private View fabuView;
  private View tv_yongtuView;
  private View iv_backView;
  private View iv_shuomingView;

  @UiThread
  public JietiaoActivity_ViewBinding(JietiaoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JietiaoActivity_ViewBinding(final JietiaoActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.moeney = Utils.findRequiredViewAsType(source, R.id.moeney, "field 'moeney'", EditText.class);
    target.baifenbi = Utils.findRequiredViewAsType(source, R.id.baifenbi, "field 'baifenbi'", EditText.class);
    target.daynumber = Utils.findRequiredViewAsType(source, R.id.daynumber, "field 'daynumber'", TextView.class);
    target.stateBarView = Utils.findRequiredViewAsType(source, R.id.view_state_bar, "field 'stateBarView'", View.class);
    view = Utils.findRequiredView(source, R.id.tv_qixian, "field 'tv_qixian' and method 'Onclick'");
    target.tv_qixian = Utils.castView(view, R.id.tv_qixian, "field 'tv_qixian'", TextView.class);
    tv_qixianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xujie, "field 'tv_xujie' and method 'Onclick'");
    target.tv_xujie = Utils.castView(view, R.id.tv_xujie, "field 'tv_xujie'", TextView.class);
    tv_xujieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.getmoney = Utils.findRequiredViewAsType(source, R.id.getmoney, "field 'getmoney'", EditText.class);
    target.allmoney = Utils.findRequiredViewAsType(source, R.id.allmoney, "field 'allmoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sendname, "field 'sendname' and method 'Onclick'");
    target.sendname = Utils.castView(view, R.id.sendname, "field 'sendname'", TextView.class);
    sendnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.issimple = Utils.findRequiredViewAsType(source, R.id.issimple, "field 'issimple'", LinearLayout.class);
    target.read = Utils.findRequiredViewAsType(source, R.id.read, "field 'read'", TextView.class);
    target.endMoney = Utils.findRequiredViewAsType(source, R.id.endMoney, "field 'endMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fabu, "field 'fabu' and method 'Onclick'");
    target.fabu = Utils.castView(view, R.id.fabu, "field 'fabu'", Button.class);
    fabuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yongtu, "field 'tv_yongtu' and method 'Onclick'");
    target.tv_yongtu = Utils.castView(view, R.id.tv_yongtu, "field 'tv_yongtu'", TextView.class);
    tv_yongtuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'Onclick'");
    iv_backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shuoming, "method 'Onclick'");
    iv_shuomingView = view;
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
    JietiaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.moeney = null;
    target.baifenbi = null;
    target.daynumber = null;
    target.stateBarView = null;
    target.tv_qixian = null;
    target.tv_xujie = null;
    target.getmoney = null;
    target.allmoney = null;
    target.sendname = null;
    target.issimple = null;
    target.read = null;
    target.endMoney = null;
    target.fabu = null;
    target.tv_yongtu = null;

    tv_qixianView.setOnClickListener(null);
    tv_qixianView = null;
    tv_xujieView.setOnClickListener(null);
    tv_xujieView = null;
    sendnameView.setOnClickListener(null);
    sendnameView = null;
    fabuView.setOnClickListener(null);
    fabuView = null;
    tv_yongtuView.setOnClickListener(null);
    tv_yongtuView = null;
    iv_backView.setOnClickListener(null);
    iv_backView = null;
    iv_shuomingView.setOnClickListener(null);
    iv_shuomingView = null;
  }
}
