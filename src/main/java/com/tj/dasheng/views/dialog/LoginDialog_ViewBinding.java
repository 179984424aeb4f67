/*
 * Connects LoginDialog's annotated fields and click method to the views of its inflated layout.
 * The constructor looks up each id in the source view, casts it into the matching field and, for
 * the six clickable ids, installs a debouncing listener that forwards the clicked view to
 * LoginDialog.OnClick. unbind reverses this: it nulls the target's fields, removes each stored
 * listener and drops its reference, and a second call throws because the target is already
 * cleared.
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

public class LoginDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks a binding that has already
   * been released.
   */
  private LoginDialog target;

  /**
   * The clickable views are kept so unbind can remove their listeners; three of them (register,
   * online service, back) have no field on the target and are held only here.
   */
  private View txtLoginView;
  private View txtLostPasswordView;
  private View imageCancelView;
  private View txtRegisteredView;
  private View lyOnlineServiceView;
  private View imgBackView;

  @UiThread
  public LoginDialog_ViewBinding(LoginDialog target, View source) {
    this.target = target;

    // The required lookups throw when an id is missing or the view has the wrong type, and the
    // quoted text names the field or method in that error.
    target.mEdtMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'mEdtMobile'", EditText.class);
    target.mEdtPassWord = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEdtPassWord'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txt_login, "field 'mTxtLogin' and method 'OnClick'");
    target.mTxtLogin = Utils.castView(view, R.id.txt_login, "field 'mTxtLogin'", TextView.class);
    txtLoginView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being handled, so rapid double taps reach OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_lost_password, "field 'mTxtLostPassWord' and method 'OnClick'");
    target.mTxtLostPassWord = Utils.castView(view, R.id.txt_lost_password, "field 'mTxtLostPassWord'", TextView.class);
    txtLostPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_cancel, "field 'imageCancel' and method 'OnClick'");
    target.imageCancel = Utils.castView(view, R.id.image_cancel, "field 'imageCancel'", ImageView.class);
    imageCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.mCheckBoxTextViewHideShow = Utils.findRequiredViewAsType(source, R.id.checkbox_textview_hide_show, "field 'mCheckBoxTextViewHideShow'", CheckBox.class);
    target.scrollRelativeLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'scrollRelativeLayout'", ScrollRelativeLayout.class);
    target.loginBanner = Utils.findRequiredViewAsType(source, R.id.login_banner, "field 'loginBanner'", ImageView.class);
    // Only the click is bound for this id; LoginDialog keeps no field for it.
    view = Utils.findRequiredView(source, R.id.txt_registered, "method 'OnClick'");
    txtRegisteredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_online_service, "method 'OnClick'");
    lyOnlineServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'OnClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDialog target = this.target;
    // Unbinding twice is rejected, because the first call already cleared the target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first makes any later unbind call throw.
    this.target = null;

    target.mEdtMobile = null;
    target.mEdtPassWord = null;
    target.mTxtLogin = null;
    target.mTxtLostPassWord = null;
    target.imageCancel = null;
    target.mCheckBoxTextViewHideShow = null;
    target.scrollRelativeLayout = null;
    target.loginBanner = null;

    // Each listener is removed so the views no longer reference this binding or, through it, the
    // dialog.
    txtLoginView.setOnClickListener(null);
    txtLoginView = null;
    txtLostPasswordView.setOnClickListener(null);
    txtLostPasswordView = null;
    imageCancelView.setOnClickListener(null);
    imageCancelView = null;
    txtRegisteredView.setOnClickListener(null);
    txtRegisteredView = null;
    lyOnlineServiceView.setOnClickListener(null);
    lyOnlineServiceView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
