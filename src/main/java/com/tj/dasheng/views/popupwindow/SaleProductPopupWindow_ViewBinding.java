/*
 * Wires six views of the pop-up's layout to SaleProductPopupWindow.onClick: the constructor looks
 * up each view by id, keeps a reference and attaches a DebouncingOnClickListener that forwards the
 * clicked view. unbind reverses this by detaching every listener and dropping the references. It
 * may be called once; after that the target is null and a second call throws.
 */
package com.tj.dasheng.views.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class SaleProductPopupWindow_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already gone.
   */
  private SaleProductPopupWindow target;

  /**
   * Each bound view is kept so that unbind can remove its listener.
   */
  private View noHavedWarehouseView;

  private View floatingMoneyView;

  private View showDetailView;

  private View onetypeThreeView;

  private View seekBarAddView;

  private View holdFeeView;

  @UiThread
  public SaleProductPopupWindow_ViewBinding(final SaleProductPopupWindow target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_no_haved_warehouse, "method 'onClick'");
    noHavedWarehouseView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled,
    // then forwards the view so that onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_FloatingMoney, "method 'onClick'");
    floatingMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_show_detail, "method 'onClick'");
    showDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_onetype_three, "method 'onClick'");
    onetypeThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.seekBar_add, "method 'onClick'");
    seekBarAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_hold_fee, "method 'onClick'");
    holdFeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener releases the captured target, so the views no longer hold the pop-up
    // after unbind.
    noHavedWarehouseView.setOnClickListener(null);
    noHavedWarehouseView = null;
    floatingMoneyView.setOnClickListener(null);
    floatingMoneyView = null;
    showDetailView.setOnClickListener(null);
    showDetailView = null;
    onetypeThreeView.setOnClickListener(null);
    onetypeThreeView = null;
    seekBarAddView.setOnClickListener(null);
    seekBarAddView = null;
    holdFeeView.setOnClickListener(null);
    holdFeeView = null;
  }
}
