/*
 * Connects RegisterActivityNew's fields to the views under source, and sends every click it wires
 * to the one method target.OnClick, which must tell the views apart by id. The constructor runs on
 * the UI thread and must see the full layout. Each required lookup throws as soon as an id is
 * absent or a view has the wrong type, which leaves the target half bound. unbind reverses the
 * work once, and the held views exist only so their listeners can be removed then.
 */
package com.tj.dasheng.ui.activity;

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

public class RegisterActivityNew_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its being null is what marks the bindings as cleared.
   */
  private RegisterActivityNew target;

  /**
   * Each *View field keeps a clicked view only so unbind can take its listener off. The ones for
   * txt_lost_password, txt_direct_login and ly_online_service have no field in the target at all.
   */
  private View imgBackView;

  private View txtLostPasswordView;

  private View testRegistView;

  private View txtDirectLoginView;

  private View lyOnlineServiceView;

  private View imageCancelView;

  private View testSendVoiceView;

  @UiThread
  public RegisterActivityNew_ViewBinding(final RegisterActivityNew target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click source is found once with findRequiredView, then
    // cast for the field, so the field and the listener always refer to the same view. The quoted
    // text names them in the exception if the lookup fails.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'OnClick'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    imgBackView = view;
    // The listener captures target, so the activity stays reachable from the view until unbind
    // sets the listener to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Views with no click handler are found and type-checked in a single call.
    target.mPhoneNumET = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mPhoneNumET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.test_sendVoice, "field 'mObtainVerifyCdTV' and method 'OnClick'");
    target.mObtainVerifyCdTV = Utils.castView(view, R.id.test_sendVoice, "field 'mObtainVerifyCdTV'", TextView.class);
    testSendVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mEdit_password = Utils.findRequiredViewAsType(source, R.id.et_edit_password, "field 'mEdit_password'", EditText.class);
    target.mImgActivity = Utils.findRequiredViewAsType(source, R.id.img_activity, "field 'mImgActivity'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.test_regist, "field 'mStepNextBtn' and method 'OnClick'");
    target.mStepNextBtn = Utils.castView(view, R.id.test_regist, "field 'mStepNextBtn'", TextView.class);
    testRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_cancel, "field 'mImageCancel' and method 'OnClick'");
    target.mImageCancel = Utils.castView(view, R.id.image_cancel, "field 'mImageCancel'", ImageView.class);
    imageCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mCheckBoxTextViewHideShow = Utils.findRequiredViewAsType(source, R.id.checkBox_show_hide, "field 'mCheckBoxTextViewHideShow'", CheckBox.class);
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.regist_image_bg, "field 'mImgBg'", ImageView.class);
    target.mVerifyCodeET = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'mVerifyCodeET'", EditText.class);
    target.scrollRelativeLayout = Utils.findRequiredViewAsType(source, R.id.regist_scrollrela, "field 'scrollRelativeLayout'", ScrollRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_lost_password, "method 'OnClick'");
    txtLostPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_direct_login, "method 'OnClick'");
    txtDirectLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_online_service, "method 'OnClick'");
    lyOnlineServiceView = view;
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
    RegisterActivityNew target = this.target;
    // A second unbind throws instead of doing nothing, so a double release shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity keeps no views after unbind; code in it that still reads
    // them after this gets null.
    target.mImgBack = null;
    target.mPhoneNumET = null;
    target.mObtainVerifyCdTV = null;
    target.mEdit_password = null;
    target.mImgActivity = null;
    target.mStepNextBtn = null;
    target.mImageCancel = null;
    target.mCheckBoxTextViewHideShow = null;
    target.mImgBg = null;
    target.mVerifyCodeET = null;
    target.scrollRelativeLayout = null;

    imgBackView.setOnClickListener(null);
    imgBackView = null;
    txtLostPasswordView.setOnClickListener(null);
    txtLostPasswordView = null;
    testRegistView.setOnClickListener(null);
    testRegistView = null;
    txtDirectLoginView.setOnClickListener(null);
    txtDirectLoginView = null;
    lyOnlineServiceView.setOnClickListener(null);
    lyOnlineServiceView = null;
    imageCancelView.setOnClickListener(null);
    imageCancelView = null;
    testSendVoiceView.setOnClickListener(null);
    testSendVoiceView = null;
  }
}
