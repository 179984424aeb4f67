/*
 * Connects LoginActivity's fields and click handler to its layout. The constructor looks up each
 * view by id, assigns the activity's fields and routes six clickable views to the single OnClick
 * method. It keeps each clickable view so that unbind can later detach the listeners and null
 * every field. unbind can run only once, and the constructor must run on the UI thread, after the
 * layout has been inflated into source.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call then throws.
   */
  private LoginActivity target;

  /**
   * The six view fields exist only so unbind can remove their click listeners, since three of
   * these views have no matching field on the activity.
   */
  private View loginView;

  private View registeredView;

  private View onlineServiceView;

  private View lostPasswordView;

  private View cancelView;

  private View backView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type; the quoted text names the field in that error.
    target.mEdtMobile = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'mEdtMobile'", EditText.class);
    target.mEdtPassWord = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEdtPassWord'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_login, "field 'mTxtLogin' and method 'OnClick'");
    target.mTxtLogin = Utils.castView(view, R.id.txt_login, "field 'mTxtLogin'", TextView.class);
    loginView = view;
    // Every click listener forwards to target.OnClick, which picks the action by view id;
    // DebouncingOnClickListener ignores a repeat click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_lost_password, "field 'mTxtLostPassWord' and method 'OnClick'");
    target.mTxtLostPassWord = Utils.castView(view, R.id.txt_lost_password, "field 'mTxtLostPassWord'", TextView.class);
    lostPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_cancel, "field 'imageCancel' and method 'OnClick'");
    target.imageCancel = Utils.castView(view, R.id.image_cancel, "field 'imageCancel'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.mCheckBoxTextViewHideShow = Utils.findRequiredViewAsType(source, R.id.checkbox_textview_hide_show, "field 'mCheckBoxTextViewHideShow'", CheckBox.class);
    target.scrollRelativeLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'scrollRelativeLayout'", ScrollRelativeLayout.class);
    // Register, online service and back are only clickable views here, with no activity field
    // assigned for them.
    view = Utils.findRequiredView(source, R.id.txt_registered, "method 'OnClick'");
    registeredView = view;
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
    view = Utils.findRequiredView(source, R.id.img_back, "method 'OnClick'");
    backView = view;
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
    LoginActivity target = this.target;
    // Unbinding twice throws IllegalStateException rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtMobile = null;
    target.mEdtPassWord = null;
    target.mTxtLogin = null;
    target.mTxtLostPassWord = null;
    target.imageCancel = null;
    target.mCheckBoxTextViewHideShow = null;
    target.scrollRelativeLayout = null;

    // Listeners are removed before the references are dropped, so later clicks cannot reach the
    // released activity.
    loginView.setOnClickListener(null);
    loginView = null;
    lostPasswordView.setOnClickListener(null);
    lostPasswordView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    registeredView.setOnClickListener(null);
    registeredView = null;
    onlineServiceView.setOnClickListener(null);
    onlineServiceView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
