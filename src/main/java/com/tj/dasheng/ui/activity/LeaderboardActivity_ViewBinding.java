/*
 * Fills every view field of LeaderboardActivity from source, failing with an exception that names
 * the field when an id is missing or has the wrong type. Three views are clickable, and all three
 * route clicks to the target's single onViewClicked through ButterKnife's debouncing listener. The
 * binding keeps its own references to those three views, because unbind clears the target's fields
 * first and still has to detach each view's listener afterwards. The target reference doubles as
 * the bound state: it is non-null from construction until the single permitted unbind.
 */
package com.tj.dasheng.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.tj.dasheng.R;
import com.tj.dasheng.views.ViewPagerEx;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;

public class LeaderboardActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private LeaderboardActivity target;

  /**
   * The target has no field for this view, so this reference is the only one unbind can use to
   * remove its listener.
   */
  private View ivLeftActionImgView;

  /**
   * Kept separately from target.relGoSunsingle so the listener can still be removed after the
   * target fields are nulled.
   */
  private View relGoSunsingleView;

  /**
   * Kept for the same reason as relGoSunsingleView, for the image_right view.
   */
  private View imageRightView;

  @UiThread
  public LeaderboardActivity_ViewBinding(final LeaderboardActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, cast into the target field where there
    // is one, and then given its listener.
    View view;
    // The description string only feeds the error message raised when the view is missing or is
    // not a SlidingTabLayout.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPagerEx.class);
    target.linMeLeader = Utils.findRequiredViewAsType(source, R.id.lin_me_leader, "field 'linMeLeader'", LinearLayout.class);
    target.txtMeHint = Utils.findRequiredViewAsType(source, R.id.txt_me_hint, "field 'txtMeHint'", TextView.class);
    target.txtMeProfit = Utils.findRequiredViewAsType(source, R.id.txt_me_profit, "field 'txtMeProfit'", TextView.class);
    target.txtMeLeader = Utils.findRequiredViewAsType(source, R.id.txt_me_leader, "field 'txtMeLeader'", TextView.class);
    target.txtMeIntegral = Utils.findRequiredViewAsType(source, R.id.txt_me_integral, "field 'txtMeIntegral'", TextView.class);
    target.txtMeProfitHint = Utils.findRequiredViewAsType(source, R.id.txt_me_profit_hint, "field 'txtMeProfitHint'", TextView.class);
    target.txtMeLeaderHint = Utils.findRequiredViewAsType(source, R.id.txt_me_leader_hint, "field 'txtMeLeaderHint'", TextView.class);
    target.txtMeIntegralHint = Utils.findRequiredViewAsType(source, R.id.txt_me_integral_hint, "field 'txtMeIntegralHint'", TextView.class);
    target.txtLeaderlistNameOne = Utils.findRequiredViewAsType(source, R.id.txt_leaderlist_nameOne, "field 'txtLeaderlistNameOne'", TextView.class);
    target.txtProfitSizeOne = Utils.findRequiredViewAsType(source, R.id.txt_profit_size_one, "field 'txtProfitSizeOne'", TextView.class);
    target.txtIntegralOne = Utils.findRequiredViewAsType(source, R.id.txt_integral_one, "field 'txtIntegralOne'", TextView.class);
    target.txtProfitTypeOne = Utils.findRequiredViewAsType(source, R.id.txt_profit_type_one, "field 'txtProfitTypeOne'", TextView.class);
    target.txtLeaderlistNameTwo = Utils.findRequiredViewAsType(source, R.id.txt_leaderlist_nameTwo, "field 'txtLeaderlistNameTwo'", TextView.class);
    target.txtProfitSizeTwo = Utils.findRequiredViewAsType(source, R.id.txt_profit_size_two, "field 'txtProfitSizeTwo'", TextView.class);
    target.txtIntegralTwo = Utils.findRequiredViewAsType(source, R.id.txt_integral_two, "field 'txtIntegralTwo'", TextView.class);
    target.txtProfitTypeTwo = Utils.findRequiredViewAsType(source, R.id.txt_profit_type_two, "field 'txtProfitTypeTwo'", TextView.class);
    target.txtLeaderlistNameThree = Utils.findRequiredViewAsType(source, R.id.txt_leaderlist_nameThree, "field 'txtLeaderlistNameThree'", TextView.class);
    target.txtProfitSizeThree = Utils.findRequiredViewAsType(source, R.id.txt_profit_size_three, "field 'txtProfitSizeThree'", TextView.class);
    target.txtIntegralThree = Utils.findRequiredViewAsType(source, R.id.txt_integral_three, "field 'txtIntegralThree'", TextView.class);
    target.txtProfitTypeThree = Utils.findRequiredViewAsType(source, R.id.txt_profit_type_three, "field 'txtProfitTypeThree'", TextView.class);
    // The three podium avatars are bound in the order One, Three, Two; each goes to its own field,
    // so the order has no effect.
    target.imageAvatarBgOne = Utils.findRequiredViewAsType(source, R.id.image_avatar_bg_one, "field 'imageAvatarBgOne'", CircleImageView.class);
    target.imageAvatarBgThree = Utils.findRequiredViewAsType(source, R.id.image_avatar_bg_three, "field 'imageAvatarBgThree'", CircleImageView.class);
    target.imageAvatarBgTwo = Utils.findRequiredViewAsType(source, R.id.image_avatar_bg_two, "field 'imageAvatarBgTwo'", CircleImageView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    // The description names both the field and the method, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.rel_go_sunsingle, "field 'relGoSunsingle' and method 'onViewClicked'");
    // castView checks that the view already found is a RelativeLayout before storing it in the
    // field.
    target.relGoSunsingle = Utils.castView(view, R.id.rel_go_sunsingle, "field 'relGoSunsingle'", RelativeLayout.class);
    relGoSunsingleView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views call the same handler; the view passed in is the only thing
        // that tells them apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_right, "field 'imageRight' and method 'onViewClicked'");
    target.imageRight = Utils.castView(view, R.id.image_right, "field 'imageRight'", ImageView.class);
    imageRightView = view;
    // Same debounced routing as the view above, for image_right.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imageMeAvatar = Utils.findRequiredViewAsType(source, R.id.image_me_avatar, "field 'imageMeAvatar'", CircleImageView.class);
    // Only a method is bound to this view, so no target field is set.
    view = Utils.findRequiredView(source, R.id.iv_left_action_img, "method 'onViewClicked'");
    ivLeftActionImgView = view;
    // Third route into onViewClicked, for the left action image.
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
    LeaderboardActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity release its views after unbind.
    target.mTabLayout = null;
    target.mViewPager = null;
    target.linMeLeader = null;
    target.txtMeHint = null;
    target.txtMeProfit = null;
    target.txtMeLeader = null;
    target.txtMeIntegral = null;
    target.txtMeProfitHint = null;
    target.txtMeLeaderHint = null;
    target.txtMeIntegralHint = null;
    target.txtLeaderlistNameOne = null;
    target.txtProfitSizeOne = null;
    target.txtIntegralOne = null;
    target.txtProfitTypeOne = null;
    target.txtLeaderlistNameTwo = null;
    target.txtProfitSizeTwo = null;
    target.txtIntegralTwo = null;
    target.txtProfitTypeTwo = null;
    target.txtLeaderlistNameThree = null;
    target.txtProfitSizeThree = null;
    target.txtIntegralThree = null;
    target.txtProfitTypeThree = null;
    target.imageAvatarBgOne = null;
    target.imageAvatarBgThree = null;
    target.imageAvatarBgTwo = null;
    target.txtDate = null;
    target.relGoSunsingle = null;
    target.imageRight = null;
    target.imageMeAvatar = null;

    // Each anonymous listener captured the final target, so removing the listeners drops the
    // views' last references to the activity.
    ivLeftActionImgView.setOnClickListener(null);
    ivLeftActionImgView = null;
    relGoSunsingleView.setOnClickListener(null);
    relGoSunsingleView = null;
    imageRightView.setOnClickListener(null);
    imageRightView = null;
  }
}
