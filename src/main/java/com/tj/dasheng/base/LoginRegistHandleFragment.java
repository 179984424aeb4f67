/*
 * DialogCallback for CommonFragment screens: each dialog opens on the host activity with this
 * fragment as listener, and a successful login calls refresh.
 */
package com.tj.dasheng.base;

import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.views.dialog.DialogCallback;
import com.tj.dasheng.views.dialog.LoginDialog;
import com.tj.dasheng.views.dialog.RegistDialog;
import com.tj.dasheng.views.dialog.ResetPwdDialog;

public class LoginRegistHandleFragment extends CommonFragment implements DialogCallback {
    @Override
    public void showLoginDialog() {
        // getActivity supplies the dialog context, so these callbacks need an attached fragment.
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

    /**
     * Hook for subclasses to reload their data; by default nothing.
     */
    public void refresh() {
    }

    /**
     * Subclasses that override refresh reload their data as soon as login succeeds.
     */
    @Override
    public void onLoginSuccess() {
        //登录成功
        refresh();
    }
}
