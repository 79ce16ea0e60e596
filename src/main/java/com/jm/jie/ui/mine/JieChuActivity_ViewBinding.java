/*
 * Connects JieChuActivity's views and click handlers to a layout, then disconnects them again. The
 * constructor looks up each required view by id and stores the TextViews into the activity's
 * fields. It attaches debouncing listeners: the five numbered views all call Onclick1, and
 * middleBtn calls Onclick. The clickable views are kept here so unbind can remove their listeners.
 * Call unbind only once after construction.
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

public class JieChuActivity_ViewBinding implements Unbinder {
  private JieChuActivity target;

  /**
   * Views are held only where a listener was attached, so unbind can clear them; title, allmoney
   * and inmoney get no listener and are not kept.
   */
  private View tv1View;

  private View tv2View;

  private View tv3View;

  private View tv4View;

  private View tv5View;

  private View onclickView;

  @UiThread
  public JieChuActivity_ViewBinding(JieChuActivity target) {
    // Searches the whole window, so the activity's content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JieChuActivity_ViewBinding(final JieChuActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent, and the description string names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'tv_1' and method 'Onclick1'");
    target.tv_1 = Utils.castView(view, R.id.tv_1, "field 'tv_1'", TextView.class);
    tv1View = view;
    // All five numbered views share Onclick1, so that handler must tell them apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv_2' and method 'Onclick1'");
    target.tv_2 = Utils.castView(view, R.id.tv_2, "field 'tv_2'", TextView.class);
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'tv_3' and method 'Onclick1'");
    target.tv_3 = Utils.castView(view, R.id.tv_3, "field 'tv_3'", TextView.class);
    tv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4, "field 'tv_4' and method 'Onclick1'");
    target.tv_4 = Utils.castView(view, R.id.tv_4, "field 'tv_4'", TextView.class);
    tv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_5, "field 'tv_5' and method 'Onclick1'");
    target.tv_5 = Utils.castView(view, R.id.tv_5, "field 'tv_5'", TextView.class);
    tv5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.allmoney = Utils.findRequiredViewAsType(source, R.id.allmoney, "field 'allmoney'", TextView.class);
    target.inmoney = Utils.findRequiredViewAsType(source, R.id.inmoney, "field 'inmoney'", TextView.class);
    // middleBtn fills no field; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.middleBtn, "method 'Onclick'");
    onclickView = view;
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
    JieChuActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest is what makes the guard above fire on a repeat call.
    this.target = null;

    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_3 = null;
    target.tv_4 = null;
    target.tv_5 = null;
    target.title = null;
    target.allmoney = null;
    target.inmoney = null;

    // The listeners capture target, so they are removed to keep the views from holding the
    // activity.
    tv1View.setOnClickListener(null);
    tv1View = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    tv3View.setOnClickListener(null);
    tv3View = null;
    tv4View.setOnClickListener(null);
    tv4View = null;
    tv5View.setOnClickListener(null);
    tv5View = null;
    onclickView.setOnClickListener(null);
    onclickView = null;
  }
}
