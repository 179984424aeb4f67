/*
 * Shows the user's vouchers in three swipeable tabs (unused, used, expired) below a title bar,
 * together with a tip that leads to the recharge screen. onCreate inflates the layout, binds the
 * views and then builds the tabs, which depends on those bound views. Each onResume sets the tip's
 * visibility again from cached recharge state and login status, and reports to analytics; onPause
 * makes the matching analytics call. Receiving event 23 closes the screen.
 */
package com.tj.dasheng.ui.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.views.titlebar.TitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.TabAdapter;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.PagerBean;
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.ui.activity.VouchersRuleActivity;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.CacheUtils;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VouchersActivity extends BaseActivity {

  @BindView(R.id.ly_title_bar)
  TitleBar lyTitleBar;

  @BindView(R.id.layout_recharge_tip)
  LinearLayout mRechargeTip;

  @BindView(R.id.tab_layout)
  SlidingTabLayout mTabLayout;

  @BindView(R.id.content_vp)
  ViewPager mViewPager;
  /**
   * Holds tab titles and their fragments for TabAdapter. The list is only ever appended to, so
   * building the tabs must happen once per instance, or each extra call adds three more pages.
   */
  private List<PagerBean> pagers = new ArrayList<>();

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_vouchers);
    // Binding has to come before removeLoadingPage, which uses mTabLayout, mViewPager and
    // lyTitleBar.
    ButterKnife.bind(this);
    removeLoadingPage();
  }

  /**
   * Only id 23 is handled here; every other id is left to the base class.
   */
  @Override public void onEventReceived(int id, Bundle bundle) {
    super.onEventReceived(id, bundle);
    switch (id) {
      case 23:
        finish();
        break;
    }
  }

  private void removeLoadingPage() {
    // three tabs share the screen width
    int screenWidth = ScreenUtils.getScreenWidth((Context) this);
    // The pixel width is converted through ScreenUtils before dividing. For example, a 411.4 dp
    // result gives (int) 137.13 = 137 per tab, with the fraction dropped.
    float screenWidthDp = ScreenUtils.px2dp((Context) this, screenWidth);
    int tabWidth = (int) (screenWidthDp / 3);
    mTabLayout.setTabWidth(tabWidth);
    UnusedVouchersFragment unusedVouchersFragment = new UnusedVouchersFragment();
    UsedVouchersFragment usedVouchersFragment = new UsedVouchersFragment();
    ExpiredVouchersFragment expiredVouchersFragment = new ExpiredVouchersFragment();
    // The order of adding fixes the tab positions: 0 unused, 1 used, 2 expired.
    pagers.add(new PagerBean("  未使用  ", unusedVouchersFragment));
    pagers.add(new PagerBean("  已使用  ", usedVouchersFragment));
    pagers.add(new PagerBean("  已过期  ", expiredVouchersFragment));
    TabAdapter adapter = new TabAdapter(
        this, getSupportFragmentManager(), pagers);
    // The pager gets its adapter before it is attached to the tab strip.
    mViewPager.setAdapter(adapter);
    mTabLayout.setViewPager(mViewPager);

    lyTitleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        // The click is reported to the GrowingIO agent before navigation happens.
        VdsAgent.onClick(this, v);
        // The right-hand text of the title bar opens the voucher rules screen.
        startActivity(VouchersRuleActivity.class);
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
    // Reading this on every resume lets a recharge made on another screen update the tip when the
    // user returns here.
    String is_recharge = CacheUtils.getString(this, "is_recharge", "");
    // When logged out, the tip's visibility is not touched and stays as the layout or the last
    // resume left it.
    if (AppCommonUtils.isLoggedIn()) {

      if (is_recharge.equals(MarketState.rechargedStatusNone)) {
        mRechargeTip.setVisibility(View.VISIBLE);
      } else {
        mRechargeTip.setVisibility(View.GONE);
      }
    }

    // This pairs with MobclickAgent.onPause so the analytics agent can track the page session.
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  /**
   * A tap on the recharge tip opens the recharge screen. The listener is wired by
   * VouchersActivity_ViewBinding.
   */
  @OnClick(R.id.layout_recharge_tip) public void onViewClicked() {
    startActivity(RechargeActivity.class);
  }
}
