/*
 * Connects a JittianCenter screen's views to its fields and sends clicks on four of them to the
 * target's Onclick method. The constructor looks up each required view by id in the source
 * hierarchy and casts it to the field's declared type. It keeps each clickable view in a private
 * field so that unbind can later detach its listener. unbind reverses both steps and may run only
 * once: a second call finds target null and throws.
 */
package com.jm.jie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class JittianCenter_ViewBinding implements Unbinder {
  /**
   * Holds the screen until unbind runs; a null value afterwards marks the bindings as cleared.
   */
  private JittianCenter target;

  /**
   * Each view that receives a click listener is remembered here, so unbind can remove the listener
   * without searching the hierarchy again.
   */
  private View llTvView;
  private View searchView;
  private View rightView;
  private View backView;

  @UiThread
  public JittianCenter_ViewBinding(JittianCenter target) {
    // The window's decor view is the search root, so every bound id must already exist in the
    // activity's window, which means setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JittianCenter_ViewBinding(final JittianCenter target, View source) {
    this.target = target;

    target.llEt = Utils.findRequiredViewAsType(source, R.id.ll_et, "field 'llEt'", LinearLayout.class);
    View view;
    // findRequiredView throws instead of returning null when the id is absent; the description
    // string names the field and method that needed the view, for the error message.
    view = Utils.findRequiredView(source, R.id.ll_tv, "field 'llTv' and method 'Onclick'");
    target.llTv = Utils.castView(view, R.id.ll_tv, "field 'llTv'", LinearLayout.class);
    llTvView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls Onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sousuo, "field 'search' and method 'Onclick'");
    target.search = Utils.castView(view, R.id.tv_sousuo, "field 'search'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_sousuo, "field 'etSearch'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.pulltorefresh = Utils.findRequiredViewAsType(source, R.id.pulltorefresh, "field 'pulltorefresh'", PullToRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'empty_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'Onclick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // goback is bound only for its click and no field receives it, so unbind detaches only its
    // listener.
    view = Utils.findRequiredView(source, R.id.goback, "method 'Onclick'");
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
    JittianCenter target = this.target;
    // Calling unbind twice fails fast here instead of throwing a NullPointerException further
    // down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above rejects any later call.
    this.target = null;

    target.llEt = null;
    target.llTv = null;
    target.search = null;
    target.etSearch = null;
    target.title = null;
    target.tablayout = null;
    target.pulltorefresh = null;
    target.recyclerView = null;
    target.empty_layout = null;
    target.right = null;

    // Each anonymous listener captures target; detaching it releases that reference even if the
    // view itself is kept alive elsewhere.
    llTvView.setOnClickListener(null);
    llTvView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
