/*
 * Binds ProductDetailActivity_K's 48 view fields and seven click sources, and detaches them all
 * again in unbind. Binding runs top to bottom, so a failed lookup leaves the fields above it set
 * and the rest untouched. The one-argument constructor binds against the whole window. Four
 * clicked views are also fields (back, theme box, holdings row, change-product row), while buy up,
 * buy down and the pending-order link are held only for their listeners. unbind works once per
 * instance.
 */
package com.tj.dasheng.ui.kline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tj.dasheng.R;
import com.tj.dasheng.views.ViewPagerEx;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;

/**
 * Binds the product detail screen's views and routes its clickable ones to target.onViewClicked
 * (holdings, buy up, buy down, change product) and target.OnClick (theme, back, pending order). A
 * missing id or a wrong view type throws during construction.
 */
public class ProductDetailActivity_K_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on that.
   */
  private ProductDetailActivity_K target;
  /**
   * Kept only so unbind can remove each listener; none of these is exposed to the activity.
   */
  private View linWarehouseView;
  private View linBuyUpView;
  private View linBuyLowView;
  private View linChangeProductView;
  private View cbThemeView;
  private View ivBackView;
  private View txtGotoPendingorderView;

  /**
   * For an activity: the decor view is the window's root, so ids anywhere in the window's view
   * tree are found. The content view must already be set or every lookup fails.
   */
  @UiThread
  public ProductDetailActivity_K_ViewBinding(ProductDetailActivity_K target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view containing the layout; the activity passes its own decor view through
   * the other constructor.
   */
  @UiThread
  public ProductDetailActivity_K_ViewBinding(final ProductDetailActivity_K target, View source) {
    this.target = target;

    View view;
    // The quoted text only feeds the exception message of a failed lookup; it names the field and
    // method the view serves.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mImgBack' and method 'OnClick'");
    target.mImgBack = Utils.castView(view, R.id.iv_back, "field 'mImgBack'", ImageView.class);
    ivBackView = view;
    // The listener captures target, so the view keeps the activity reachable until unbind clears
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // From here on, display-only views are found and cast in one call each; a wrong type throws
    // just as a missing id does.
    target.productNameTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'productNameTv'", TextView.class);
    target.mRestIv = Utils.findRequiredViewAsType(source, R.id.iv_rest, "field 'mRestIv'", ImageView.class);
    target.mHighTv = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'mHighTv'", TextView.class);
    target.mRisePointsTV = Utils.findRequiredViewAsType(source, R.id.tv_risepoints, "field 'mRisePointsTV'", TextView.class);
    target.pricePecentTv = Utils.findRequiredViewAsType(source, R.id.tv_thirdmin, "field 'pricePecentTv'", TextView.class);
    target.openTv = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'openTv'", TextView.class);
    target.closeTv = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'closeTv'", TextView.class);
    target.mLowTv = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'mLowTv'", TextView.class);
    target.mOpenTv = Utils.findRequiredViewAsType(source, R.id.tv_open_title, "field 'mOpenTv'", TextView.class);
    target.mCloseTv = Utils.findRequiredViewAsType(source, R.id.tv_close_title, "field 'mCloseTv'", TextView.class);
    target.mCurrentPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_current_price, "field 'mCurrentPriceTv'", TextView.class);
    target.mUpOrDownIv = Utils.findRequiredViewAsType(source, R.id.iv_up_or_down, "field 'mUpOrDownIv'", ImageView.class);
    // On a CheckBox, the click toggles its checked state before the listener runs, so OnClick
    // reads the new state.
    view = Utils.findRequiredView(source, R.id.cb_theme, "field 'mCheckBox' and method 'OnClick'");
    target.mCheckBox = Utils.castView(view, R.id.cb_theme, "field 'mCheckBox'", CheckBox.class);
    cbThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.ll_chart_top_title, "field 'mLayoutTitle'", LinearLayout.class);
    // Typed as plain View, so this lookup accepts whatever view the id names.
    target.lineTop = Utils.findRequiredViewAsType(source, R.id.line_top, "field 'lineTop'", View.class);
    target.mLayoutStartEnd = Utils.findRequiredViewAsType(source, R.id.rl_start_end, "field 'mLayoutStartEnd'", RelativeLayout.class);
    target.mLayoutKLine = Utils.findRequiredViewAsType(source, R.id.ll_headline_kline_main, "field 'mLayoutKLine'", LinearLayout.class);
    target.mHeadLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_headline_head, "field 'mHeadLinearLayout'", LinearLayout.class);
    target.mChartTopKLineLayout = Utils.findRequiredViewAsType(source, R.id.ll_chart_top_kline_parent, "field 'mChartTopKLineLayout'", LinearLayout.class);
    target.mButtonLayout = Utils.findRequiredViewAsType(source, R.id.layout_button, "field 'mButtonLayout'", LinearLayout.class);
    // These txt_* price views are separate ids from the tv_* ones above, so the layout carries
    // both sets and each field must match its own id.
    target.mTxtCurrentPrice = Utils.findRequiredViewAsType(source, R.id.txt_current_price, "field 'mTxtCurrentPrice'", TextView.class);
    target.mTxtChangePrice = Utils.findRequiredViewAsType(source, R.id.txt_change_price, "field 'mTxtChangePrice'", TextView.class);
    target.mTxtQuoteChange = Utils.findRequiredViewAsType(source, R.id.txt_quote_change, "field 'mTxtQuoteChange'", TextView.class);
    target.mTxtOpenPrice = Utils.findRequiredViewAsType(source, R.id.txt_open_price, "field 'mTxtOpenPrice'", TextView.class);
    target.mTxtYesterdayClosePrice = Utils.findRequiredViewAsType(source, R.id.txt_yesterday_close_price, "field 'mTxtYesterdayClosePrice'", TextView.class);
    target.mTxtHighestPrice = Utils.findRequiredViewAsType(source, R.id.txt_highest_price, "field 'mTxtHighestPrice'", TextView.class);
    target.mTxtLowestPrice = Utils.findRequiredViewAsType(source, R.id.txt_lowest_price, "field 'mTxtLowestPrice'", TextView.class);
    target.mNow = Utils.findRequiredViewAsType(source, R.id.txt_now, "field 'mNow'", TextView.class);
    target.mYesterday = Utils.findRequiredViewAsType(source, R.id.txt_yesterday, "field 'mYesterday'", TextView.class);
    target.mMax = Utils.findRequiredViewAsType(source, R.id.txt_max, "field 'mMax'", TextView.class);
    target.mMin = Utils.findRequiredViewAsType(source, R.id.txt_min, "field 'mMin'", TextView.class);
    // Holdings row: kept as a field and routed to onViewClicked rather than OnClick.
    view = Utils.findRequiredView(source, R.id.lin_warehouse, "field 'linWarehouse' and method 'onViewClicked'");
    target.linWarehouse = Utils.castView(view, R.id.lin_warehouse, "field 'linWarehouse'", LinearLayout.class);
    linWarehouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The holding views are fields only; none of them gets a listener here.
    target.linHavedWarehouse = Utils.findRequiredViewAsType(source, R.id.lin_haved_warehouse, "field 'linHavedWarehouse'", LinearLayout.class);
    target.txtNoHavedWarehouse = Utils.findRequiredViewAsType(source, R.id.txt_no_haved_warehouse, "field 'txtNoHavedWarehouse'", TextView.class);
    target.txtSelectNum = Utils.findRequiredViewAsType(source, R.id.txt_select_num, "field 'txtSelectNum'", TextView.class);
    target.txtPendingOrder = Utils.findRequiredViewAsType(source, R.id.txt_pendingorder, "field 'txtPendingOrder'", TextView.class);
    // Both are looked up by their exact custom classes, so the layout must declare
    // SlidingTabLayout and ViewPagerEx, or subclasses, for these ids.
    target.mTabsIndicatorLy = Utils.findRequiredViewAsType(source, R.id.tab_indicator_ly, "field 'mTabsIndicatorLy'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPagerEx.class);
    // Change-product row: the field and the listener share one lookup, as for the back icon.
    view = Utils.findRequiredView(source, R.id.lin_change_product, "field 'mLinChangeProduct' and method 'onViewClicked'");
    target.mLinChangeProduct = Utils.castView(view, R.id.lin_change_product, "field 'mLinChangeProduct'", LinearLayout.class);
    linChangeProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The coupon row and its two images are fields only, with no listener.
    target.mLinCoupon = Utils.findRequiredViewAsType(source, R.id.lin_coupon, "field 'mLinCoupon'", LinearLayout.class);
    target.imageTransactionCouponOne = Utils.findRequiredViewAsType(source, R.id.image_coupon_one, "field 'imageTransactionCouponOne'", ImageView.class);
    target.imageTransactionCouponTwo = Utils.findRequiredViewAsType(source, R.id.image_coupon_two, "field 'imageTransactionCouponTwo'", ImageView.class);
    target.highTv = Utils.findRequiredViewAsType(source, R.id.txt_high, "field 'highTv'", TextView.class);
    target.lowTv = Utils.findRequiredViewAsType(source, R.id.txt_low, "field 'lowTv'", TextView.class);
    target.txtBuyUpNumPercentage = Utils.findRequiredViewAsType(source, R.id.txt_buy_up_num_percentage, "field 'txtBuyUpNumPercentage'", TextView.class);
    target.txtBuyLowNumPercentage = Utils.findRequiredViewAsType(source, R.id.txt_buy_low_num_percentage, "field 'txtBuyLowNumPercentage'", TextView.class);
    target.txtFloatingMoney = Utils.findRequiredViewAsType(source, R.id.txt_floating_money, "field 'txtFloatingMoney'", TextView.class);
    // Buy up, buy down and the pending-order link get listeners only; the target has no field for
    // them.
    view = Utils.findRequiredView(source, R.id.lin_buy_up, "method 'onViewClicked'");
    linBuyUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_buy_low, "method 'onViewClicked'");
    linBuyLowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike buy up and buy down, this one goes to OnClick, together with back and the theme box.
    view = Utils.findRequiredView(source, R.id.txt_goto_pendingorder, "method 'OnClick'");
    txtGotoPendingorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Reverses the constructor: fields first, then listeners, then the held views, so nothing from
   * this layout stays reachable through the activity or this object.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProductDetailActivity_K target = this.target;
    // A second call throws rather than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on this object no longer refers to the activity; only the local copy is used.
    this.target = null;

    // Every field set in the constructor is nulled here. A field added there must also be added
    // here, or it keeps its view after unbind.
    target.mImgBack = null;
    target.productNameTv = null;
    target.mRestIv = null;
    target.mHighTv = null;
    target.mRisePointsTV = null;
    target.pricePecentTv = null;
    target.openTv = null;
    target.closeTv = null;
    target.mLowTv = null;
    target.mOpenTv = null;
    target.mCloseTv = null;
    target.mCurrentPriceTv = null;
    target.mUpOrDownIv = null;
    target.mCheckBox = null;
    target.mLayoutTitle = null;
    target.lineTop = null;
    target.mLayoutStartEnd = null;
    target.mLayoutKLine = null;
    target.mHeadLinearLayout = null;
    target.mChartTopKLineLayout = null;
    target.mButtonLayout = null;
    target.mTxtCurrentPrice = null;
    target.mTxtChangePrice = null;
    target.mTxtQuoteChange = null;
    target.mTxtOpenPrice = null;
    target.mTxtYesterdayClosePrice = null;
    target.mTxtHighestPrice = null;
    target.mTxtLowestPrice = null;
    target.mNow = null;
    target.mYesterday = null;
    target.mMax = null;
    target.mMin = null;
    target.linWarehouse = null;
    target.linHavedWarehouse = null;
    target.txtNoHavedWarehouse = null;
    target.txtSelectNum = null;
    target.txtPendingOrder = null;
    target.mTabsIndicatorLy = null;
    target.mViewPager = null;
    target.mLinChangeProduct = null;
    target.mLinCoupon = null;
    target.imageTransactionCouponOne = null;
    target.imageTransactionCouponTwo = null;
    target.highTv = null;
    target.lowTv = null;
    target.txtBuyUpNumPercentage = null;
    target.txtBuyLowNumPercentage = null;
    target.txtFloatingMoney = null;

    // Each listener is removed before its view is dropped, which breaks the view's link back to
    // target through the anonymous listener.
    linWarehouseView.setOnClickListener(null);
    linWarehouseView = null;
    linBuyUpView.setOnClickListener(null);
    linBuyUpView = null;
    linBuyLowView.setOnClickListener(null);
    linBuyLowView = null;
    linChangeProductView.setOnClickListener(null);
    linChangeProductView = null;
    cbThemeView.setOnClickListener(null);
    cbThemeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    txtGotoPendingorderView.setOnClickListener(null);
    txtGotoPendingorderView = null;
  }
}
