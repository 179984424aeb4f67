/*
 * Connects RechargeActivity to its recharge layout: the channel list, amount input, bank-card
 * section, instruction and hint views, and five clickable views. The constructor looks up each
 * view by id inside source and stores most of them on the activity. It attaches a debouncing click
 * listener to each clickable view, and every listener forwards to the activity's single
 * onViewClicked, which must tell them apart by view id. unbind clears the activity's view fields,
 * then detaches the listeners through references this object kept. It must be called once, after
 * construction.
 */
package com.tj.dasheng.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.NoScrollGridView.NoScrollGridView;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.views.clearedittext.ClearAbleEditText;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.tj.dasheng.R;
import com.tj.dasheng.views.NoListView.NoListView;
import com.tj.dasheng.views.SmartScrollView;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings were already
   * released.
   */
  private RechargeActivity target;

  /**
   * References to the five clickable views, kept so unbind can detach their listeners. Two of
   * them, the recharge button and the instruction row, are not stored on the activity here.
   */
  private View layoutRechargeActivityView;
  private View txtSaveBankcardView;
  private View relShowAddBankcardView;
  private View toRechargeBtnView;
  private View linInstructionView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if list_recharge_channel is missing from source or is not a
    // NoListView. Every lookup below follows the same rule, so a layout lacking any of these ids
    // fails at bind time.
    target.mListRechargeChannel = Utils.findRequiredViewAsType(source, R.id.list_recharge_channel, "field 'mListRechargeChannel'", NoListView.class);
    target.mEditMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEditMoney'", ClearAbleEditText.class);
    target.noGridView = Utils.findRequiredViewAsType(source, R.id.noGridView, "field 'noGridView'", NoScrollGridView.class);
    View view;
    // A view that is both a field and a click target is found once, and the description names both
    // uses so a missing id reports each.
    view = Utils.findRequiredView(source, R.id.layout_recharge_activity, "field 'mLayoutRechargeActivity' and method 'onViewClicked'");
    // castView only checks and casts the view already found. For example, a
    // layout_recharge_activity that is not a LinearLayout throws here even though the lookup
    // succeeded.
    target.mLayoutRechargeActivity = Utils.castView(view, R.id.layout_recharge_activity, "field 'mLayoutRechargeActivity'", LinearLayout.class);
    layoutRechargeActivityView = view;
    // Each listener captures the constructor's target parameter rather than the field, so it keeps
    // a reference to the activity until unbind removes the listener from the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mActivityDesc = Utils.findRequiredViewAsType(source, R.id.tv_recharge_activity_desc, "field 'mActivityDesc'", TextView.class);
    target.mTvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'mTvRechargeMoney'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mIcon'", CircleImageView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickname'", TextView.class);
    target.mSurplusMoney = Utils.findRequiredViewAsType(source, R.id.tv_surplus_money, "field 'mSurplusMoney'", TextView.class);
    target.mCheckBoxMoney = Utils.findRequiredViewAsType(source, R.id.cb_money, "field 'mCheckBoxMoney'", CheckBox.class);
    target.mLayoutOtherMoney = Utils.findRequiredViewAsType(source, R.id.layout_other_money, "field 'mLayoutOtherMoney'", LinearLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLinAllRechargeBankCard = Utils.findRequiredViewAsType(source, R.id.lin_all_recharge_bankcard, "field 'mLinAllRechargeBankCard'", LinearLayout.class);
    target.mEditTextBankCard = Utils.findRequiredViewAsType(source, R.id.editText_bankcard, "field 'mEditTextBankCard'", EditText.class);
    target.mTxtInstruction = Utils.findRequiredViewAsType(source, R.id.txt_instruction, "field 'mTxtInstruction'", TextView.class);
    target.mImageInstruction = Utils.findRequiredViewAsType(source, R.id.image_instruction, "field 'mImageInstruction'", ImageView.class);
    // One lookup here feeds both the mTxtSaveBankcard field and its click listener.
    view = Utils.findRequiredView(source, R.id.txt_save_bankcard, "field 'mTxtSaveBankcard' and method 'onViewClicked'");
    target.mTxtSaveBankcard = Utils.castView(view, R.id.txt_save_bankcard, "field 'mTxtSaveBankcard'", TextView.class);
    txtSaveBankcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRelShowDetail = Utils.findRequiredViewAsType(source, R.id.rel_show_detail, "field 'mRelShowDetail'", RelativeLayout.class);
    // rel_add_bankcard is cast to LinearLayout while rel_show_detail is a RelativeLayout; the
    // layout's declared types must match these classes or binding throws.
    target.mRelAddBankCard = Utils.findRequiredViewAsType(source, R.id.rel_add_bankcard, "field 'mRelAddBankCard'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", SmartScrollView.class);
    view = Utils.findRequiredView(source, R.id.rel_show_add_bankcard, "field 'mRelShowAddBankCard' and method 'onViewClicked'");
    target.mRelShowAddBankCard = Utils.castView(view, R.id.rel_show_add_bankcard, "field 'mRelShowAddBankCard'", RelativeLayout.class);
    relShowAddBankcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.imageChzAdd = Utils.findRequiredViewAsType(source, R.id.image_chz_add, "field 'imageChzAdd'", ImageView.class);
    target.relRechargeHint = Utils.findRequiredViewAsType(source, R.id.rel_Recharge_hint, "field 'relRechargeHint'", RelativeLayout.class);
    target.txtRechargeHintContent = Utils.findRequiredViewAsType(source, R.id.txt_recharge_hint_content, "field 'txtRechargeHintContent'", TextView.class);
    // For click-only views the description mentions just the method, and the view is kept only in
    // toRechargeBtnView.
    view = Utils.findRequiredView(source, R.id.to_recharge_btn, "method 'onViewClicked'");
    toRechargeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_instruction, "method 'onViewClicked'");
    linInstructionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Overrides must call this version so these fields and listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // Without this check, a second call would fail later with a NullPointerException on the
    // already-nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 24 view fields set by the constructor are released, including the three that are also
    // click targets. The listeners on those views are removed below through this object's own
    // references.
    target.mListRechargeChannel = null;
    target.mEditMoney = null;
    target.noGridView = null;
    target.mLayoutRechargeActivity = null;
    target.mActivityDesc = null;
    target.mTvRechargeMoney = null;
    target.mIcon = null;
    target.mNickname = null;
    target.mSurplusMoney = null;
    target.mCheckBoxMoney = null;
    target.mLayoutOtherMoney = null;
    target.mTitleBar = null;
    target.mLinAllRechargeBankCard = null;
    target.mEditTextBankCard = null;
    target.mTxtInstruction = null;
    target.mImageInstruction = null;
    target.mTxtSaveBankcard = null;
    target.mRelShowDetail = null;
    target.mRelAddBankCard = null;
    target.scrollView = null;
    target.mRelShowAddBankCard = null;
    target.imageChzAdd = null;
    target.relRechargeHint = null;
    target.txtRechargeHintContent = null;

    // Listeners are removed from the views themselves, because clearing the activity's fields
    // still leaves each view holding a listener that references the activity.
    layoutRechargeActivityView.setOnClickListener(null);
    layoutRechargeActivityView = null;
    txtSaveBankcardView.setOnClickListener(null);
    txtSaveBankcardView = null;
    relShowAddBankcardView.setOnClickListener(null);
    relShowAddBankcardView = null;
    toRechargeBtnView.setOnClickListener(null);
    toRechargeBtnView = null;
    linInstructionView.setOnClickListener(null);
    linInstructionView = null;
  }
}
