/*
 * DialogCallback for PagerFragment screens: dialogs open on the host activity with this fragment
 * as listener, and login success triggers nothing. As its PagerFragment overrides, it returns
 * layout id 0 and has an empty initView.
 */
package com.tj.dasheng.base;

import android.view.View;

import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.views.PagerFragment;
import com.tj.dasheng.views.dialog.DialogCallback;
import com.tj.dasheng.views.dialog.LoginDialog;
import com.tj.dasheng.views.dialog.RegistDialog;
import com.tj.dasheng.views.dialog.ResetPwdDialog;

public class LoginRegistHandlePagerFragment extends PagerFragment implements DialogCallback {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    public void showLoginDialog() {
        // getActivity supplies the dialog context, so the fragment must be attached when any
        // callback runs.
        new LoginDialog.Builder(getActivity()).setListener(this).showDialog();
    }

    @Override
    public void showRegistDialog(boolean isCancel) {
        new RegistDialog.Builder(getActivity()).setCancelable(isCancel).setListener(this).build();
    }

    @Override
    public void showResetPwdDialog(int loginRegisterPage) {
        // 重置密码
        new ResetPwdDialog.Builder(getActivity()).setType(loginRegisterPage).setLoginSuccessListener(this).create();
    }

    @Override
    public void openCustomerService() {
        AppCommonUtils.openCustomerService(getActivity());
    }

    @Override
    public void onLoginSuccess() {

    }
}
