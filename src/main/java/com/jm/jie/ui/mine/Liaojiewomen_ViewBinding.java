/*
 * Binds the title TextView and the status-bar spacer into a Liaojiewomen activity. It also puts a
 * debounced click listener on the onclick view that calls the activity's no-argument Onclick.
 * unbind clears both fields and removes that listener, once only.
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

public class Liaojiewomen_ViewBinding implements Unbinder {
  private Liaojiewomen target;

  private View onclickView;

  @UiThread
  public Liaojiewomen_ViewBinding(Liaojiewomen target) {
    // Uses the window decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Liaojiewomen_ViewBinding(final Liaojiewomen target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.stateBarView = Utils.findRequiredView(source, R.id.view_state_bar, "field 'stateBarView'");
    // The onclick view has no field in the activity. It is kept here only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.onclick, "method 'Onclick'");
    onclickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Onclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Liaojiewomen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.stateBarView = null;

    onclickView.setOnClickListener(null);
    onclickView = null;
  }
}
