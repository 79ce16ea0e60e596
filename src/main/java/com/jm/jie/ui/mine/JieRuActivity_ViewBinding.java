/*
 * Wires five TextViews in a JieRuActivity layout to the activity's tv1 to tv5 fields and routes a
 * click on any of them to the activity's Onclick method, passing the clicked view. The constructor
 * looks up each view, stores it in the target and keeps its own reference for later listener
 * removal. unbind reverses this once, clearing the target fields and detaching every listener.
 */
package com.jm.jie.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jm.jie.R;

public class JieRuActivity_ViewBinding implements Unbinder {
  private JieRuActivity target;

  private View tv1ClickView;

  private View tv2ClickView;

  private View tv3ClickView;

  private View tv4ClickView;

  private View tv5ClickView;

  /**
   * Searches the window's decor view, so the activity's content view must already be set when this
   * runs.
   */
  @UiThread
  public JieRuActivity_ViewBinding(JieRuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JieRuActivity_ViewBinding(final JieRuActivity target, View source) {
    this.target = target;

    // For each id, findRequiredView throws with a message naming the field and method if the view
    // is absent, and castView throws if it is not a TextView. The ids dangqian0 to dangqian4 map
    // in order to tv1 to tv5.
    View view;
    view = Utils.findRequiredView(source, R.id.dangqian0, "field 'tv1' and method 'Onclick'");
    target.tv1 = Utils.castView(view, R.id.dangqian0, "field 'tv1'", TextView.class);
    tv1ClickView = view;
    // The debouncing listener suppresses rapid repeat clicks. Passing the clicked view lets the
    // single Onclick method tell the five views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dangqian1, "field 'tv2' and method 'Onclick'");
    target.tv2 = Utils.castView(view, R.id.dangqian1, "field 'tv2'", TextView.class);
    tv2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dangqian2, "field 'tv3' and method 'Onclick'");
    target.tv3 = Utils.castView(view, R.id.dangqian2, "field 'tv3'", TextView.class);
    tv3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dangqian3, "field 'tv4' and method 'Onclick'");
    target.tv4 = Utils.castView(view, R.id.dangqian3, "field 'tv4'", TextView.class);
    tv4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dangqian4, "field 'tv5' and method 'Onclick'");
    target.tv5 = Utils.castView(view, R.id.dangqian4, "field 'tv5'", TextView.class);
    tv5ClickView = view;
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
    JieRuActivity target = this.target;
    // Clearing this.target before anything else makes a second unbind throw instead of touching
    // stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;

    // Each anonymous listener captures the activity, so removing it keeps the views from holding
    // the activity after unbind.
    tv1ClickView.setOnClickListener(null);
    tv1ClickView = null;
    tv2ClickView.setOnClickListener(null);
    tv2ClickView = null;
    tv3ClickView.setOnClickListener(null);
    tv3ClickView = null;
    tv4ClickView.setOnClickListener(null);
    tv4ClickView = null;
    tv5ClickView.setOnClickListener(null);
    tv5ClickView = null;
  }
}
