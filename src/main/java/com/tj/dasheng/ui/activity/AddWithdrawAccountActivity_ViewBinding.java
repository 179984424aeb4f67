/*
 * Binds the add-account screen's views to the activity's fields by id and routes taps on the
 * complete button to onViewClicked through a DebouncingOnClickListener; unbind reverses all of
 * this. The constructor needs the layout already set, because each lookup requires its view to be
 * present in source.
 */
package com.tj.dasheng.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tj.dasheng.R;
import com.tj.dasheng.views.editview.SpaceEditText;

public class AddWithdrawAccountActivity_ViewBinding implements Unbinder {
    private AddWithdrawAccountActivity target;

    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View txtCompleteView;

    @UiThread
    public AddWithdrawAccountActivity_ViewBinding(final AddWithdrawAccountActivity target, View source) {
        this.target = target;

        View view;
        target.mLinChannel = Utils.findRequiredViewAsType(source, R.id.lin_channel, "field 'mLinChannel'", LinearLayout.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mName'", EditText.class);
        target.mEtBankAccount = Utils.findRequiredViewAsType(source, R.id.et_bank_account, "field 'mEtBankAccount'", SpaceEditText.class);
        // The complete button is looked up once and serves both as the bound field and as the
        // click source.
        view = Utils.findRequiredView(source, R.id.txt_complete, "field 'mTxtComplete' and method 'onViewClicked'");
        target.mTxtComplete = Utils.castView(view, R.id.txt_complete, "field 'mTxtComplete'", TextView.class);
        txtCompleteView = view;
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
        AddWithdrawAccountActivity target = this.target;
        // A second unbind call throws because target is already null; clearing target before the
        // field resets is what makes this check work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;


        target.mLinChannel = null;
        target.mName = null;
        target.mEtBankAccount = null;
        target.mTxtComplete = null;

        txtCompleteView.setOnClickListener(null);
        txtCompleteView = null;
    }
}
