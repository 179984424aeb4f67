package com.tj.dasheng.views.dialog;

/**
 * What the login, register and reset-password dialogs ask of the screen that shows them.
 * The LoginRegistHandle* hosts implement it.
 */
public interface DialogCallback {

    void showLoginDialog();

    void showRegistDialog(boolean isCancel);

    void showResetPwdDialog(int loginRegisterPage);

    void openCustomerService();

    void onLoginSuccess();
}
