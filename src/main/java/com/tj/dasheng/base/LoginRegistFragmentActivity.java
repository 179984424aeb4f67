/*
 * Base for BaseFragmentActivity screens that implements DialogCallback: each callback opens the
 * login, register or reset-password dialog with this activity as listener, or opens customer
 * service. Login success is ignored, and permission results are also passed to RegistDialog.
 */
package com.tj.dasheng.base;

import android.support.annotation.NonNull;

import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.views.dialog.DialogCallback;
import com.tj.dasheng.views.dialog.LoginDialog;
import com.tj.dasheng.views.dialog.RegistDialog;
import com.tj.dasheng.views.dialog.ResetPwdDialog;
import com.tj.dasheng.zmbb.BaseFragmentActivity;

public class LoginRegistFragmentActivity extends BaseFragmentActivity implements DialogCallback {
    @Override
    public void showLoginDialog() {
        new LoginDialog.Builder(this).setListener(this).showDialog();
    }

    @Override
    public void showRegistDialog(boolean isCancel) {
        // isCancel is passed straight through as the register dialog's cancelable setting.
        new RegistDialog.Builder(this).setCancelable(isCancel).setListener(this).build();
    }

    @Override
    public void showResetPwdDialog(int loginRegisterPage) {
        // loginRegisterPage is passed unchanged as the reset dialog's type, and this activity
        // receives that dialog's login success.
        new ResetPwdDialog.Builder(this).setType(loginRegisterPage).setLoginSuccessListener(this).create();
    }

    @Override
    public void openCustomerService() {
        AppCommonUtils.openCustomerService(this);
    }

    @Override
    public void onLoginSuccess() {
        //登录成功
        // do Nothing
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The register dialog asks through this activity, so its answer is handed back to it.
        RegistDialog.onHostPermissionsResult(requestCode, permissions, grantResults);
    }
}
