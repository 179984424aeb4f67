/*
 * Connects a RegistDialog to the views inside an inflated layout. The constructor looks up each
 * required view by id, stores typed references in the dialog's fields, and attaches click
 * listeners that forward to the dialog's OnClick method. Views that take clicks are also kept in
 * this object's own fields so that unbind can detach their listeners later. unbind may run only
 * once after construction; it clears the dialog's view fields and every listener installed here,
 * so the views no longer hold the dialog.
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

public class RegistDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private RegistDialog target;

  /**
   * Clickable views are held only so unbind can remove their listeners. The last four (direct
   * login, online service, lost password, agreement) have no matching field on the dialog, so this
   * object holds the only reference to them.
   */
  private View imageCancelView;

  private View sendVoiceView;

  private View imgBackView;

  private View registView;

  private View directLoginView;

  private View onlineServiceView;

  private View lostPasswordView;

  private View agreementView;

  @UiThread
  public RegistDialog_ViewBinding(RegistDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view has another type. The quoted description is used only in that error message.
    target.mPhoneNumET = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'mPhoneNumET'", EditText.class);
    // A view that is both a field and a click target is looked up once, then cast, then kept, so
    // the field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.image_cancel, "field 'mImageCancel' and method 'OnClick'");
    target.mImageCancel = Utils.castView(view, R.id.image_cancel, "field 'mImageCancel'", ImageView.class);
    imageCancelView = view;
    // DebouncingOnClickListener is ButterKnife's click filter that drops a tap arriving while a
    // previous one is still being handled. Every click bound here, from any of the eight views,
    // goes to the same OnClick with the tapped view, so that method receives views of all these
    // ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mVerifyCodeET = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mVerifyCodeET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.test_sendVoice, "field 'mObtainVerifyCdTV' and method 'OnClick'");
    target.mObtainVerifyCdTV = Utils.castView(view, R.id.test_sendVoice, "field 'mObtainVerifyCdTV'", TextView.class);
    sendVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'OnClick'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mImgActivity = Utils.findRequiredViewAsType(source, R.id.image_activity, "field 'mImgActivity'", ImageView.class);
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
    target.mAgreementCB = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'mAgreementCB'", CheckBox.class);
    target.mEdit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEdit_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.test_regist, "field 'mStepNextBtn' and method 'OnClick'");
    target.mStepNextBtn = Utils.castView(view, R.id.test_regist, "field 'mStepNextBtn'", TextView.class);
    registView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mCheckBoxTextViewHideShow = Utils.findRequiredViewAsType(source, R.id.checkbox_textview_hide_show, "field 'mCheckBoxTextViewHideShow'", CheckBox.class);
    target.scrollRelativeLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'scrollRelativeLayout'", ScrollRelativeLayout.class);
    // From here on the views are bound only for clicks. The description names just the method
    // because the dialog has no field for them.
    view = Utils.findRequiredView(source, R.id.txt_direct_login, "method 'OnClick'");
    directLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_online_service, "method 'OnClick'");
    onlineServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_lost_password, "method 'OnClick'");
    lostPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'OnClick'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be nulled first, so a repeated call fails on the check below
    // instead of working on cleared state.
    RegistDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNumET = null;
    target.mImageCancel = null;
    target.mVerifyCodeET = null;
    target.mObtainVerifyCdTV = null;
    target.mImgBack = null;
    target.mImgActivity = null;
    target.mImgBg = null;
    target.mAgreementCB = null;
    target.mEdit_password = null;
    target.mStepNextBtn = null;
    target.mCheckBoxTextViewHideShow = null;
    target.scrollRelativeLayout = null;

    // Removing each listener drops the anonymous listener's reference to the dialog, so these
    // views no longer keep it reachable.
    imageCancelView.setOnClickListener(null);
    imageCancelView = null;
    sendVoiceView.setOnClickListener(null);
    sendVoiceView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    registView.setOnClickListener(null);
    registView = null;
    directLoginView.setOnClickListener(null);
    directLoginView = null;
    onlineServiceView.setOnClickListener(null);
    onlineServiceView = null;
    lostPasswordView.setOnClickListener(null);
    lostPasswordView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
