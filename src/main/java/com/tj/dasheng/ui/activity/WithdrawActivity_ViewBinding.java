/*
 * Connects a WithdrawActivity to its inflated layout. The constructor finds each required view
 * under the source root, stores it in the activity's fields, and attaches debounced click
 * listeners to four views that all call the activity's single onViewClicked handler. The four
 * clickable views are also kept in this object's own fields, so unbind can detach their listeners
 * after clearing the activity's fields. Construction happens on the UI thread, and unbind may be
 * called only once.
 */
package com.tj.dasheng.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.tj.dasheng.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private WithdrawActivity target;
    /**
     * Kept here as well as on the activity because two click sources (tv_add_account and
     * image_go_modify) have no activity field, and unbind still has to reach all four to remove
     * their listeners.
     */
    private View viewSendVoice;
    private View viewRechargeBtn;
    private View viewAddAccount;
    private View viewGoModify;


    @UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view is not of the requested
        // class. The quoted text names the field in that error message.
        target.mMoney = Utils.findRequiredViewAsType(source, R.id.tv_surplus_money, "field 'mMoney'", TextView.class);
        target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
        target.mPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mPwd'", EditText.class);
        target.mVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'mVerify'", EditText.class);
        // Looked up once as a plain View and then cast, because the same view is both the
        // mObtainVerifyCdTV field and a click source.
        View view = Utils.findRequiredView(source, R.id.test_sendVoice, "field 'mObtainVerifyCdTV' and method 'onViewClicked'");
        target.mObtainVerifyCdTV = Utils.castView(view, R.id.test_sendVoice, "field 'mObtainVerifyCdTV'", TextView.class);
        viewSendVoice = view;
        // The debouncing listener turns a burst of quick taps into one call. Every click source
        // passes the view itself, so onViewClicked must tell them apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mIcon'", CircleImageView.class);
        target.mNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickname'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.tvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.tv_recharge_money, "field 'tvRechargeMoney'", TextView.class);
        target.relHavedBankcard = Utils.findRequiredViewAsType(source, R.id.rel_haved_bankcard, "field 'relHavedBankcard'", RelativeLayout.class);
        target.linNoBindBankCard = Utils.findRequiredViewAsType(source, R.id.lin_nobink_bankcard, "field 'linNoBindBankCard'", LinearLayout.class);
        target.txtBankCardNum = Utils.findRequiredViewAsType(source, R.id.txt_bankcard_num, "field 'txtBankCardNum'", TextView.class);
        target.txtFeeDescription = Utils.findRequiredViewAsType(source, R.id.txt_Fee_description, "field 'txtFeeDescription'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.to_recharge_btn, "field 'rechargeBtn' and method 'onViewClicked'");
        target.rechargeBtn = Utils.castView(view2, R.id.to_recharge_btn, "field 'rechargeBtn'", Button.class);
        viewRechargeBtn = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // view2 is reused for this lookup, and the recharge button stays reachable through
        // viewRechargeBtn. This view gets only a listener, with no field on the activity.
        view2 = Utils.findRequiredView(source, R.id.tv_add_account, "method 'onViewClicked'");
        viewAddAccount = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view2 = Utils.findRequiredView(source, R.id.image_go_modify, "method 'onViewClicked'");
        viewGoModify = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawActivity target = this.target;
        // A second unbind finds target already null and fails here instead of clearing the views
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMoney = null;
        target.mEtMoney = null;
        target.mPwd = null;
        target.mVerify = null;
        target.mObtainVerifyCdTV = null;
        target.mIcon = null;
        target.mNickname = null;
        target.mTitleBar = null;
        target.tvRechargeMoney = null;
        target.relHavedBankcard = null;
        target.linNoBindBankCard = null;
        target.txtBankCardNum = null;
        target.txtFeeDescription = null;
        target.rechargeBtn = null;
        // Detaching each listener drops the anonymous listener's reference to the activity, so
        // these views no longer keep it reachable.
        viewSendVoice.setOnClickListener(null);
        viewSendVoice = null;
        viewRechargeBtn.setOnClickListener(null);
        viewRechargeBtn = null;
        viewAddAccount.setOnClickListener(null);
        viewAddAccount = null;
        viewGoModify.setOnClickListener(null);
        viewGoModify = null;
    }

}
