/*
 * Connects a ResetPwdDialog to the views in its inflated layout. Required views are looked up by
 * id into the dialog's fields, and the three clickable ones get listeners that forward to
 * onViewClicked, which picks the action by view id. The clickable views are also held here so
 * unbind can remove their listeners. unbind works once and then throws.
 */
package com.tj.dasheng.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tj.dasheng.R;
import com.tj.dasheng.views.ScrollRelativeLayout;

public class ResetPwdDialog_ViewBinding implements Unbinder {
  private ResetPwdDialog target;

  /**
   * These are held only for unbind. img_back has no field on the dialog, so imgBackView is the
   * only reference to it here.
   */
  private View obtainVerifyCodeView;

  private View confirmChangedView;

  private View imgBackView;

  @UiThread
  public ResetPwdDialog_ViewBinding(ResetPwdDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong type in source throws IllegalStateException naming the quoted field,
    // so the layout and the dialog's fields must stay in step.
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_obtain_verify_code, "field 'mObtainVerifyCodeTV' and method 'onViewClicked'");
    target.mObtainVerifyCodeTV = Utils.castView(view, R.id.tv_obtain_verify_code, "field 'mObtainVerifyCodeTV'", TextView.class);
    obtainVerifyCodeView = view;
    // The debouncing listener drops a tap that arrives while a previous click is still being
    // handled, and then passes the clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_changed, "field 'mTxtConfirmChanged' and method 'onViewClicked'");
    target.mTxtConfirmChanged = Utils.castView(view, R.id.btn_confirm_changed, "field 'mTxtConfirmChanged'", TextView.class);
    confirmChangedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCheckBoxTextViewHideShow = Utils.findRequiredViewAsType(source, R.id.checkbox_textview_hide_show, "field 'mCheckBoxTextViewHideShow'", CheckBox.class);
    target.scrollRelativeLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'scrollRelativeLayout'", ScrollRelativeLayout.class);
    target.resetBanner = Utils.findRequiredViewAsType(source, R.id.reset_banner, "field 'resetBanner'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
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
    // The local copy and the early null let a second unbind fail with IllegalStateException
    // instead of working on cleared fields.
    ResetPwdDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNum = null;
    target.mObtainVerifyCodeTV = null;
    target.mEtVerifyCode = null;
    target.mEtPassword = null;
    target.mTxtConfirmChanged = null;
    target.mCheckBoxTextViewHideShow = null;
    target.scrollRelativeLayout = null;
    target.resetBanner = null;

    // Detaching the listeners removes the views' references to the dialog.
    obtainVerifyCodeView.setOnClickListener(null);
    obtainVerifyCodeView = null;
    confirmChangedView.setOnClickListener(null);
    confirmChangedView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
