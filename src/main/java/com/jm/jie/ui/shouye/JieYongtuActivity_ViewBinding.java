package com.jm.jie.ui.shouye;

import com.jm.jie.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class JieYongtuActivity_ViewBinding implements Unbinder {
  private JieYongtuActivity target;

  private View tab_homeView;
  private View tab_friendView;
  private View tab_msgView;
  private View tab_mineView;
  private View tab5View;
  private View tab6View;
  private View tab7View;
  private View tab8View;
  private View tab9View;
  private View rightView;
  private View back_ivView;

  @UiThread
  public JieYongtuActivity_ViewBinding(JieYongtuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JieYongtuActivity_ViewBinding(final JieYongtuActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tab_home, "field 'tab1' and method 'Onclick'");
    target.tab1 = Utils.castView(view, R.id.tab_home, "field 'tab1'", TextView.class);
    tab_homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_friend, "field 'tab2' and method 'Onclick'");
    target.tab2 = Utils.castView(view, R.id.tab_friend, "field 'tab2'", TextView.class);
    tab_friendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_msg, "field 'tab3' and method 'Onclick'");
    target.tab3 = Utils.castView(view, R.id.tab_msg, "field 'tab3'", TextView.class);
    tab_msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine, "field 'tab4' and method 'Onclick'");
    target.tab4 = Utils.castView(view, R.id.tab_mine, "field 'tab4'", TextView.class);
    tab_mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab5, "field 'tab5' and method 'Onclick'");
    target.tab5 = Utils.castView(view, R.id.tab5, "field 'tab5'", TextView.class);
    tab5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab6, "field 'tab6' and method 'Onclick'");
    target.tab6 = Utils.castView(view, R.id.tab6, "field 'tab6'", TextView.class);
    tab6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab7, "field 'tab7' and method 'Onclick'");
    target.tab7 = Utils.castView(view, R.id.tab7, "field 'tab7'", TextView.class);
    tab7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab8, "field 'tab8' and method 'Onclick'");
    target.tab8 = Utils.castView(view, R.id.tab8, "field 'tab8'", TextView.class);
    tab8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab9, "field 'tab9' and method 'Onclick'");
    target.tab9 = Utils.castView(view, R.id.tab9, "field 'tab9'", TextView.class);
    tab9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'Onclick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'Onclick'");
    back_ivView = view;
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
    JieYongtuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.tab4 = null;
    target.tab5 = null;
    target.tab6 = null;
    target.tab7 = null;
    target.tab8 = null;
    target.tab9 = null;
    target.title = null;
    target.right = null;
    target.des = null;

    tab_homeView.setOnClickListener(null);
    tab_homeView = null;
    tab_friendView.setOnClickListener(null);
    tab_friendView = null;
    tab_msgView.setOnClickListener(null);
    tab_msgView = null;
    tab_mineView.setOnClickListener(null);
    tab_mineView = null;
    tab5View.setOnClickListener(null);
    tab5View = null;
    tab6View.setOnClickListener(null);
    tab6View = null;
    tab7View.setOnClickListener(null);
    tab7View = null;
    tab8View.setOnClickListener(null);
    tab8View = null;
    tab9View.setOnClickListener(null);
    tab9View = null;
    rightView.setOnClickListener(null);
    rightView = null;
    back_ivView.setOnClickListener(null);
    back_ivView = null;
  }
}
