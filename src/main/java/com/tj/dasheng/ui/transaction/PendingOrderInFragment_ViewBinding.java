/*
 * Looks up four required views in the fragment's layout and stores them in the fragment's fields.
 * unbind sets those fields back to null. The constructor must run on the UI thread and be given
 * the inflated layout.
 */
package com.tj.dasheng.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class PendingOrderInFragment_ViewBinding implements Unbinder {
  private PendingOrderInFragment target;

  @UiThread
  public PendingOrderInFragment_ViewBinding(PendingOrderInFragment target, View source) {
    this.target = target;

    target.linRecyclerView = Utils.findRequiredViewAsType(source, R.id.lin_recyclerView, "field 'linRecyclerView'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtEmptyContent = Utils.findRequiredViewAsType(source, R.id.txt_empty_content, "field 'txtEmptyContent'", TextView.class);
    target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingOrderInFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any field is touched, so a second unbind fails at the null
    // check above and never reaches the fragment again.
    this.target = null;

    target.linRecyclerView = null;
    target.recyclerView = null;
    target.txtEmptyContent = null;
    target.linEmpty = null;
  }
}
