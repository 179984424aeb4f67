/*
 * Binds seven views of the deal-list fragment into its fields and forwards clicks on the start
 * date, end date and recharge tip views to onViewClicked, which branches on view id. Those three
 * views are also kept in this class. unbind nulls the fragment's fields, then detaches the
 * listeners through these references, and it throws if called a second time.
 */
package com.tj.dasheng.ui.transaction;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.pulltorefresh.PullToRefreshListView;
import com.tj.dasheng.R;

public class TransactionDealFragmentNew_ViewBinding implements Unbinder {
  private TransactionDealFragmentNew target;

  /**
   * Own references to the three clickable views, needed because unbind removes their listeners
   * after the fragment's fields are already null.
   */
  private View startDataView;

  private View endDataView;

  private View rechargeTipView;

  @UiThread
  public TransactionDealFragmentNew_ViewBinding(final TransactionDealFragmentNew target,
      View source) {
    this.target = target;

    View view;
    target.txtDataGoto = Utils.findRequiredViewAsType(source, R.id.txt_data_goto, "field 'txtDataGoto'", TextView.class);
    // Each clickable view is looked up once, then cast into a fragment field and given a listener,
    // so the field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.txt_start_data, "field 'txtStartData' and method 'onViewClicked'");
    target.txtStartData = Utils.castView(view, R.id.txt_start_data, "field 'txtStartData'", TextView.class);
    startDataView = view;
    // The debouncing here drops quick repeat clicks. The fragment's handler also applies its own
    // isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_end_data, "field 'txtEndData' and method 'onViewClicked'");
    target.txtEndData = Utils.castView(view, R.id.txt_end_data, "field 'txtEndData'", TextView.class);
    endDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshListView, "field 'mListView'", PullToRefreshListView.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.home_bottom_empty_tv, "field 'mEmpty'", TextView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'mEmptyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_recharge_tip, "field 'mLinRechargeTip' and method 'onViewClicked'");
    target.mLinRechargeTip = Utils.castView(view, R.id.layout_recharge_tip, "field 'mLinRechargeTip'", LinearLayout.class);
    rechargeTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionDealFragmentNew target = this.target;
    // Only one unbind is allowed; the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDataGoto = null;
    target.txtStartData = null;
    target.txtEndData = null;
    target.mListView = null;
    target.mEmpty = null;
    target.mEmptyLayout = null;
    target.mLinRechargeTip = null;

    // Listeners are detached through this class's own references, since the fragment's fields were
    // nulled above.
    startDataView.setOnClickListener(null);
    startDataView = null;
    endDataView.setOnClickListener(null);
    endDataView = null;
    rechargeTipView.setOnClickListener(null);
    rechargeTipView = null;
  }
}
