/*
 * Assigns the five views that Jiechu2Fg declares with BindView, looking each up in the given
 * source view. unbind nulls those fields and can be called only once.
 */
package com.jm.jie.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jm.jie.R;

public class Jiechu2Fg_ViewBinding implements Unbinder {
  private Jiechu2Fg target;

  @UiThread
  public Jiechu2Fg_ViewBinding(Jiechu2Fg target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw, with the field name in the
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptr_refresh, "field 'ptrRefresh'", SwipeRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, com.authreal.R.id.loading, "field 'loadingLayout'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Jiechu2Fg target = this.target;
    // Because this.target is cleared first, calling unbind again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.ptrRefresh = null;
    target.loadingLayout = null;
    target.emptyLayout = null;
    target.emptyText = null;
  }
}
