/*
 * Connects a BuyWithFragment to its inflated views in the ButterKnife manner. The constructor
 * looks up each required view by id, casts it into a field on the fragment, and attaches
 * debouncing click listeners that forward taps on five views to the fragment's onViewClicked. The
 * clicked views are also held here so that unbind can detach their listeners. unbind may run only
 * once, after which the fragment's bound fields are null.
 */
package com.tj.dasheng.ui.trade.buywitn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class BuyWithFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings have already been released.
   */
  private BuyWithFragment target;

  /**
   * These five fields hold the views that received click listeners, so that unbind can remove
   * them.
   */
  private View viewImageRefresh;

  private View viewExpandSelection;

  private View viewSelectProduct;

  private View viewRank;

  private View viewRule;

  @UiThread
  public BuyWithFragment_ViewBinding(final BuyWithFragment target, View source) {
    this.target = target;

    View view;
    // The findRequiredView methods throw IllegalStateException naming the field when the id is
    // missing from source, so a layout without any of these views fails at bind time.
    target.recyclerView_bottom = Utils.findRequiredViewAsType(source, R.id.recyclerView_buywith_bottom, "field 'recyclerView_bottom'", RecyclerView.class);
    target.recyclerViewBuyWith = Utils.findRequiredViewAsType(source, R.id.recyclerView_buywith, "field 'recyclerViewBuyWith'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_select_product, "field 'txtSelectProductName' and method 'onViewClicked'");
    target.txtSelectProductName = Utils.castView(view, R.id.txt_select_product, "field 'txtSelectProductName'", TextView.class);
    viewSelectProduct = view;
    // All five listeners forward to the same onViewClicked, which has to tell the views apart
    // itself; DebouncingOnClickListener ignores further taps until it re-enables itself on a later
    // main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mProgressBarRefresh = Utils.findRequiredViewAsType(source, R.id.progressBar_refresh, "field 'mProgressBarRefresh'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.image_refresh, "field 'mImageRefresh' and method 'onViewClicked'");
    target.mImageRefresh = Utils.castView(view, R.id.image_refresh, "field 'mImageRefresh'", ImageView.class);
    viewImageRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'mViewEmpty'", TextView.class);
    target.mCollToolBarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingtoolbarlayout, "field 'mCollToolBarLayout'", CollapsingToolbarLayout.class);
    // The expand, rank and rule views are only clickable, and no field on the fragment receives
    // them.
    view = Utils.findRequiredView(source, R.id.image_expand_selection, "method 'onViewClicked'");
    viewExpandSelection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_rank, "method 'onViewClicked'");
    viewRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_rule, "method 'onViewClicked'");
    viewRule = view;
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
    BuyWithFragment target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView_bottom = null;
    target.recyclerViewBuyWith = null;
    target.txtSelectProductName = null;
    target.mProgressBarRefresh = null;
    target.mImageRefresh = null;
    target.mViewEmpty = null;
    target.mCollToolBarLayout = null;

    // Removing the listeners drops the references they hold to the fragment through target.
    viewSelectProduct.setOnClickListener(null);
    viewSelectProduct = null;
    viewImageRefresh.setOnClickListener(null);
    viewImageRefresh = null;
    viewExpandSelection.setOnClickListener(null);
    viewExpandSelection = null;
    viewRank.setOnClickListener(null);
    viewRank = null;
    viewRule.setOnClickListener(null);
    viewRule = null;
  }
}
