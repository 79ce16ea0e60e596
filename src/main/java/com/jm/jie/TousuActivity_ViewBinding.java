/*
 * ButterKnife binding for TousuActivity. The constructor looks up each annotated view in the
 * source view, assigns it to the activity's field, and wires the back, target-row and submit views
 * to Onclick. unbind reverses this by nulling the fields and removing the listeners, and it may
 * run only once per binding.
 */
package com.jm.jie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jm.jie.weight.MyGridView;

public class TousuActivity_ViewBinding implements Unbinder {
  private TousuActivity target;

  /**
   * Kept so unbind can detach their click listeners. back has no field in the activity, so
   * backView is its only reference here.
   */
  private View tijiaoView;
  private View llDuixiangView;
  private View backView;

  @UiThread
  public TousuActivity_ViewBinding(TousuActivity target) {
    // Uses the window's decor view as the search root, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TousuActivity_ViewBinding(final TousuActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview_date, "field 'gridView'", MyGridView.class);
    // findRequiredView throws with the given description if the id is absent. A layout missing any
    // of these ids therefore fails at bind time rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.tijiao, "field 'tijiao' and method 'Onclick'");
    target.tijiao = Utils.castView(view, R.id.tijiao, "field 'tijiao'", TextView.class);
    tijiaoView = view;
    // The debouncing listener ignores further clicks until the re-enable posted after the first
    // click has run on the main thread, so a quick double tap on submit calls Onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_duixiang, "field 'll_duixiang' and method 'Onclick'");
    target.ll_duixiang = Utils.castView(view, R.id.ll_duixiang, "field 'll_duixiang'", LinearLayout.class);
    llDuixiangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
    target.tv_duixiang = Utils.findRequiredViewAsType(source, R.id.tv_duixiang, "field 'tv_duixiang'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'Onclick'");
    backView = view;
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
    TousuActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.gridView = null;
    target.tijiao = null;
    target.recyclerView = null;
    target.et_content = null;
    target.et_phone = null;
    target.tv_num = null;
    target.ll_duixiang = null;
    target.tv_duixiang = null;

    // Removing the listeners releases the anonymous listener objects that capture target.
    tijiaoView.setOnClickListener(null);
    tijiaoView = null;
    llDuixiangView.setOnClickListener(null);
    llDuixiangView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
