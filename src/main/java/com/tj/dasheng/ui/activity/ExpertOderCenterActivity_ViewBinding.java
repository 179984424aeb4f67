/*
 * Connects eleven view fields of ExpertOderCenterActivity to views under a source view, and routes
 * clicks on four views (fan count, follow count, follow button, back) to its onViewClicked. Each
 * clickable view is kept in its own field so unbind can later remove its listener. unbind checks
 * and clears the target first, nulls the activity's fields, then detaches the four listeners; a
 * second call throws IllegalStateException.
 */
package com.tj.dasheng.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.tj.dasheng.R;
import com.tj.dasheng.views.tablayout.SlidingTabLayout;

public class ExpertOderCenterActivity_ViewBinding implements Unbinder {
    private ExpertOderCenterActivity target;
    /**
     * References to the four clickable views, kept only so unbind can detach their listeners.
     */
    private View fansNumView;
    private View attentionNumView;
    private View attentionView;
    private View backView;

    /**
     * The listeners below capture target, which is why the parameter is declared final.
     */
    @UiThread
    public ExpertOderCenterActivity_ViewBinding(final ExpertOderCenterActivity target, View source) {
        this.target = target;
        target.mMeUserIcon = Utils.findRequiredViewAsType(source, R.id.me_user_icon, "field 'mMeUserIcon'", CircleImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        // findRequiredView and castView are used separately because the same view both fills a
        // field and gets a listener; the description names both for the error message.
        View view = Utils.findRequiredView(source, R.id.tv_fans_num, "field 'mTvFansNum' and method 'onViewClicked'");
        target.mTvFansNum = Utils.castView(view, R.id.tv_fans_num, "field 'mTvFansNum'", TextView.class);
        fansNumView = view;
        // DebouncingOnClickListener drops rapid repeated clicks and forwards the rest to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_attention_num, "field 'mTvAttentionNum' and method 'onViewClicked'");
        target.mTvAttentionNum = Utils.castView(view2, R.id.tv_attention_num, "field 'mTvAttentionNum'", TextView.class);
        attentionNumView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The pager and tab strip are plain lookups with no listener.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        View view3 = Utils.findRequiredView(source, R.id.tv_attention, "field 'tvAttention' and method 'onViewClicked'");
        target.tvAttention = Utils.castView(view3, R.id.tv_attention, "field 'tvAttention'", TextView.class);
        attentionView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The rank badge views are found by id only; showHonorInfo sets their content later.
        target.tvYesterdayRankTitle = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_rank_title, "field 'tvYesterdayRankTitle'", TextView.class);
        target.tvYesterdayRankValue = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_rank_value, "field 'tvYesterdayRankValue'", TextView.class);
        target.ivDarenDaily = Utils.findRequiredViewAsType(source, R.id.iv_daren_daily, "field 'ivDarenDaily'", ImageView.class);
        target.tvDarendailyTimes = Utils.findRequiredViewAsType(source, R.id.tv_daren_daily_times, "field 'tvDarendailyTimes'", TextView.class);


        // The back view has no field in the activity; it is looked up only to attach the listener.
        View view4 = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        backView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpertOderCenterActivity target = this.target;
        // Clearing target first makes a repeated unbind throw rather than null the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mMeUserIcon = null;
        target.mTvNickname = null;
        target.mTvFansNum = null;
        target.mTvAttentionNum = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.tvAttention = null;
        target.tvYesterdayRankTitle = null;
        target.tvYesterdayRankValue = null;
        target.ivDarenDaily = null;
        target.tvDarendailyTimes = null;
        // Removing each listener drops the anonymous listener that holds the activity; the view
        // reference is then nulled.
        fansNumView.setOnClickListener(null);
        fansNumView = null;
        attentionNumView.setOnClickListener(null);
        attentionNumView = null;
        attentionView.setOnClickListener(null);
        attentionView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
