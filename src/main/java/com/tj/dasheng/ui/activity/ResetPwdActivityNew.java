package com.tj.dasheng.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.views.dialog.ResetPwdDialog;

/**
 * 找回密码: the reset-password screen. It is ResetPwdDialog's form (phone, SMS code, new password,
 * then log in), of the type given by the "reset_pwd" extra (16: the phone is typed in); closing the
 * form closes the screen.
 */
public class ResetPwdActivityNew extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResetPwdDialog dialog = new ResetPwdDialog.Builder(this)
                .setType(getIntent().getIntExtra("reset_pwd", 16))
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }
}
