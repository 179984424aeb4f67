/*
 * Connects the views of a fragment layout to the fields of UserMeFragment and sends clicks on
 * eighteen of them to its one onViewClicked(View) handler. The constructor looks up each required
 * view by id under source and casts it to the field's type. For each clickable view it keeps the
 * view in a private field of this class and attaches a debouncing click listener. unbind() undoes
 * all of this: it nulls the fragment's view fields and detaches every listener, and it may run
 * only once after construction.
 */
package com.tj.dasheng.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.tj.dasheng.R;

public class UserMeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It stays set until unbind, which nulls it and uses that null to reject a
   * second call.
   */
  private UserMeFragment target;

  /**
   * Each clicked view is stored here only so unbind can later remove its listener. The views bound
   * from img_sign onward have no field on the fragment, so these references are the only way to
   * reach them again.
   */
  private View imageSettingView;

  private View unloginLayoutView;

  private View meUserIconView;

  private View loginLayoutView;

  private View imgSignView;

  private View tvAboutUsView;

  private View imgRechargeView;

  private View imgWithdrawView;

  private View llAssetsView;

  private View llVouchersView;

  private View tvIdentityView;

  private View lyCheckVersionView;

  private View lyOnlineServiceView;

  private View layoutInviteFriendsView;

  private View tvOderView;

  private View llPointsView;

  private View llFansView;

  private View llFollowsView;

  @UiThread
  public UserMeFragment_ViewBinding(final UserMeFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message raised when the id is absent or the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.image_setting, "field 'imageSetting' and method 'onViewClicked'");
    target.imageSetting = Utils.castView(view, R.id.image_setting, "field 'imageSetting'", ImageView.class);
    imageSettingView = view;
    // ButterKnife's debouncing listener keeps one enabled flag shared by all its instances. After
    // one tap, further taps on this or any other bound view are ignored until the flag is
    // re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener passes the clicked view itself, so onViewClicked has to tell the eighteen
        // sources apart by the view's id.
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call. No listener is attached, so
    // this icon is display-only, unlike meUserIcon below.
    target.unmeUserIcon = Utils.findRequiredViewAsType(source, R.id.unme_user_icon, "field 'unmeUserIcon'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.unlogin_layout, "field 'unloginLayout' and method 'onViewClicked'");
    target.unloginLayout = Utils.castView(view, R.id.unlogin_layout, "field 'unloginLayout'", RelativeLayout.class);
    unloginLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_user_icon, "field 'meUserIcon' and method 'onViewClicked'");
    target.meUserIcon = Utils.castView(view, R.id.me_user_icon, "field 'meUserIcon'", CircleImageView.class);
    meUserIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtLoginName = Utils.findRequiredViewAsType(source, R.id.txt_login_name, "field 'txtLoginName'", TextView.class);
    // Both the logged-in and logged-out layouts are bound and clickable; the fragment decides
    // which one is shown.
    view = Utils.findRequiredView(source, R.id.login_layout, "field 'loginLayout' and method 'onViewClicked'");
    target.loginLayout = Utils.castView(view, R.id.login_layout, "field 'loginLayout'", RelativeLayout.class);
    loginLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The fields from here through layoutMoney are display-only views. None of them gets a
    // listener or a stored reference in this class.
    target.txtAvailableBalance = Utils.findRequiredViewAsType(source, R.id.txt_Available_Balance, "field 'txtAvailableBalance'", TextView.class);
    target.vouchersNum = Utils.findRequiredViewAsType(source, R.id.vouchers_num, "field 'vouchersNum'", TextView.class);
    target.imageCheckVersionRed = Utils.findRequiredViewAsType(source, R.id.image_check_version_red, "field 'imageCheckVersionRed'", ImageView.class);
    target.mFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mFansNum'", TextView.class);
    target.mAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'mAttentionNum'", TextView.class);
    target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mTvVersionName'", TextView.class);
    target.mCreditNum = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'mCreditNum'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'mBackground'", ImageView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
    target.layoutMoney = Utils.findRequiredViewAsType(source, R.id.layout_money, "field 'layoutMoney'", RelativeLayout.class);
    // From this point views are bound only for their clicks. The description names just the
    // method, and the view is kept solely so its listener can be detached.
    view = Utils.findRequiredView(source, R.id.img_sign, "method 'onViewClicked'");
    imgSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onViewClicked'");
    tvAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_recharge, "method 'onViewClicked'");
    imgRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_withdraw, "method 'onViewClicked'");
    imgWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_assets, "method 'onViewClicked'");
    llAssetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_Vouchers, "method 'onViewClicked'");
    llVouchersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_identity, "method 'onViewClicked'");
    tvIdentityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_check_version, "method 'onViewClicked'");
    lyCheckVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_online_service, "method 'onViewClicked'");
    lyOnlineServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_invite_friends, "method 'onViewClicked'");
    layoutInviteFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_oder, "method 'onViewClicked'");
    tvOderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_points, "method 'onViewClicked'");
    llPointsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'onViewClicked'");
    llFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_follows, "method 'onViewClicked'");
    llFollowsView = view;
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
    UserMeFragment target = this.target;
    // A second unbind, or an unbind after target was cleared, throws rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any fragment code that runs after unbind
    // must not assume they are set.
    target.imageSetting = null;
    target.unmeUserIcon = null;
    target.unloginLayout = null;
    target.meUserIcon = null;
    target.txtLoginName = null;
    target.loginLayout = null;
    target.txtAvailableBalance = null;
    target.vouchersNum = null;
    target.imageCheckVersionRed = null;
    target.mFansNum = null;
    target.mAttentionNum = null;
    target.mTvVersionName = null;
    target.mCreditNum = null;
    target.mBackground = null;
    target.layoutTop = null;
    target.layoutMoney = null;

    // Removing each listener drops the view's hold on the anonymous listener, which captures
    // target. Without this, a view that outlives the binding would keep the fragment reachable.
    imageSettingView.setOnClickListener(null);
    imageSettingView = null;
    unloginLayoutView.setOnClickListener(null);
    unloginLayoutView = null;
    meUserIconView.setOnClickListener(null);
    meUserIconView = null;
    loginLayoutView.setOnClickListener(null);
    loginLayoutView = null;
    imgSignView.setOnClickListener(null);
    imgSignView = null;
    tvAboutUsView.setOnClickListener(null);
    tvAboutUsView = null;
    imgRechargeView.setOnClickListener(null);
    imgRechargeView = null;
    imgWithdrawView.setOnClickListener(null);
    imgWithdrawView = null;
    llAssetsView.setOnClickListener(null);
    llAssetsView = null;
    llVouchersView.setOnClickListener(null);
    llVouchersView = null;
    tvIdentityView.setOnClickListener(null);
    tvIdentityView = null;
    lyCheckVersionView.setOnClickListener(null);
    lyCheckVersionView = null;
    lyOnlineServiceView.setOnClickListener(null);
    lyOnlineServiceView = null;
    layoutInviteFriendsView.setOnClickListener(null);
    layoutInviteFriendsView = null;
    tvOderView.setOnClickListener(null);
    tvOderView = null;
    llPointsView.setOnClickListener(null);
    llPointsView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
    llFollowsView.setOnClickListener(null);
    llFollowsView = null;
  }
}
