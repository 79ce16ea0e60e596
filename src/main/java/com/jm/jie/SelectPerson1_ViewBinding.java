/*
 * Connects SelectPerson1's annotated fields and click handlers to the views in its layout, and
 * undoes that on unbind. The constructor looks up each required view by id, assigns it to the
 * matching field, and attaches debounced click listeners. tv_view calls Onclick1, while back and
 * right both call Onclick with the clicked view. The three views that get listeners are kept in
 * fields so unbind can detach them. unbind then nulls every field and throws if it is called a
 * second time.
 */
package com.jm.jie;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jm.jie.weight.ProgressView;

public class SelectPerson1_ViewBinding implements Unbinder {
  private SelectPerson1 target;

  private View view2131297554;

  private View view2131296390;

  private View view2131297141;

  @UiThread
  public SelectPerson1_ViewBinding(SelectPerson1 target) {
    // Uses the activity's decor view as the lookup root, so the layout must already be set;
    // SelectPerson1 binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPerson1_ViewBinding(final SelectPerson1 target, View source) {
    this.target = target;

    View view;
    // A required view that is missing, or is not of the expected type, makes binding fail with a
    // message that names the field.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingLayout'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressView.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.myListView, "field 'myListView'", ListView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_view, "field 'tv_view' and method 'Onclick1'");
    target.tv_view = Utils.castView(view, R.id.tv_view, "field 'tv_view'", TextView.class);
    // Kept so that unbind can remove this listener later.
    view2131297554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick1();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'Onclick'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "method 'Onclick'");
    view2131297141 = view;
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
    SelectPerson1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.pb = null;
    target.myListView = null;
    target.nodata = null;
    target.title = null;
    target.tv_view = null;

    // Detaching the listeners stops these views from calling into the activity after unbind.
    view2131297554.setOnClickListener(null);
    view2131297554 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131297141.setOnClickListener(null);
    view2131297141 = null;
  }
}
