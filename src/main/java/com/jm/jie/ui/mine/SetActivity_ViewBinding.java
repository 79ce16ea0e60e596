/*
 * Looks up the views of a SetActivity inside a source view, stores five of them in the activity's
 * fields, and sends clicks from seven views to the activity's single Onclick(View) method. The
 * constructor does all lookups and listener setup at once, and unbind() undoes it by clearing the
 * activity's fields, detaching every listener and dropping the held views. Both run on the UI
 * thread, and unbind() may run only once per binding.
 */
package com.jm.jie.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jm.jie.R;

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null marks the binding as already cleared.
   */
  private SetActivity target;

  /**
   * Each view field holds a clicked view only so that unbind() can remove its listener later.
   */
  private View view2131296841;

  private View view2131297209;

  private View view2131297210;

  private View view2131296823;

  private View view2131296390;

  private View view2131296850;

  private View view2131296865;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // findRequiredView throws if the id is absent from the source, and the description names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_hei, "field 'll_hei' and method 'Onclick'");
    target.ll_hei = Utils.castView(view, R.id.ll_hei, "field 'll_hei'", LinearLayout.class);
    view2131296841 = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same method and pass the clicked view, so Onclick must tell
        // the sources apart by the view's id.
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setpay, "field 'setpay' and method 'Onclick'");
    target.setpay = Utils.castView(view, R.id.setpay, "field 'setpay'", LinearLayout.class);
    view2131297209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setpaypass, "field 'setpaypass' and method 'Onclick'");
    target.setpaypass = Utils.castView(view, R.id.setpaypass, "field 'setpaypass'", LinearLayout.class);
    view2131297210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    // isshow is bound as a field only and gets no click listener.
    target.isshow = Utils.findRequiredViewAsType(source, R.id.isshow, "field 'isshow'", LinearLayout.class);
    // ll_about, onclick, ll_quit and ll_yijian get listeners but are not stored in activity
    // fields.
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'Onclick'");
    view2131296823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onclick, "method 'Onclick'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_quit, "method 'Onclick'");
    view2131296850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yijian, "method 'Onclick'");
    view2131296865 = view;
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
    SetActivity target = this.target;
    // A second unbind() call throws here instead of touching already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest ensures any later call hits the check above.
    this.target = null;

    target.title = null;
    target.ll_hei = null;
    target.setpay = null;
    target.setpaypass = null;
    target.isshow = null;

    // Removing the listener lets the view stop referencing the anonymous class, which in turn
    // holds the activity.
    view2131296841.setOnClickListener(null);
    view2131296841 = null;
    view2131297209.setOnClickListener(null);
    view2131297209 = null;
    view2131297210.setOnClickListener(null);
    view2131297210 = null;
    view2131296823.setOnClickListener(null);
    view2131296823 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296850.setOnClickListener(null);
    view2131296850 = null;
    view2131296865.setOnClickListener(null);
    view2131296865 = null;
  }
}
