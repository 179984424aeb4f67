/*
 * ButterKnife binding that assigns the history fragment's list, its two total text views, its
 * scroll view and its empty-state view from the source view when constructed.
 * findRequiredViewAsType puts the quoted field name in its error if an id is missing or has
 * another view type. unbind nulls all five fields and then the target.
 */
package com.tj.dasheng.ui.buywith;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class ExpertOrderCenterHistoryFragment_ViewBinding implements Unbinder {
  private ExpertOrderCenterHistoryFragment target;

  @UiThread
  public ExpertOrderCenterHistoryFragment_ViewBinding(ExpertOrderCenterHistoryFragment target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.txtProfitTotalamount = Utils.findRequiredViewAsType(source, R.id.txt_profit_totalamount, "field 'txtProfitTotalamount'", TextView.class);
    target.txtGetTotalpoints = Utils.findRequiredViewAsType(source, R.id.txt_get_totalpoints, "field 'txtGetTotalpoints'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'viewEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpertOrderCenterHistoryFragment target = this.target;
    // Unbinding twice throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.txtProfitTotalamount = null;
    target.txtGetTotalpoints = null;
    target.scrollView = null;
    target.viewEmpty = null;
  }
}
