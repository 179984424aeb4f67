/*
 * Hosts a ViewPager whose internal PagerAdapter serves views from a list that setData rebuilds.
 * Each model gets a newly inflated item view, filled by the Adapter callback and given a click
 * listener that reports to the Delegate. The auto-play Runnable turns one page and reposts itself.
 * restartAutoPlay always removes it first and posts it only when auto play is on, there are at
 * least two pages and the view is attached; detaching removes it too, so at most one copy is
 * queued. Set the Adapter before setData, because items are only filled during setData.
 */
package com.tj.dasheng.views.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages, one per model, each inflated from the given item layout and filled by the
 * Adapter. A tap on a page goes to the Delegate. With auto play on, the pages turn every 3 s
 * while the banner is on screen.
 */
public class BGABanner extends RelativeLayout {

    private static final long AUTO_PLAY_INTERVAL = 3000;

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private final ViewPager viewPager;
    private final List<View> views = new ArrayList<>();
    private Adapter adapter;
    private Delegate delegate;
    private boolean autoPlayAble;
    /**
     * The modulo wraps from the last page to the first, e.g. with 4 pages index 3 goes to (3+1)%4
     * = 0; with one page it skips the turn but still reposts.
     */
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are the prebuilt views themselves, so each view is also the key that
                // isViewFromObject compares.
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and re-create every page, so views
                // replaced by setData do not linger in the pager.
                return POSITION_NONE;
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Takes effect at once: turning it off cancels a pending turn, and turning it on schedules one
     * if the other conditions hold.
     */
    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        restartAutoPlay();
    }

    /** This banner draws no page indicator, so there is nothing to show on a single page. */
    public void setIsNeedShowIndicatorOnOnlyOnePage(boolean show) {
    }

    /** Shows one page per model, inflated from itemLayoutResId; the tips are page captions. */
    @SuppressWarnings("unchecked")
    public void setData(int itemLayoutResId, List<?> data, List<String> tips) {
        views.clear();
        for (int i = 0; i < data.size(); i++) {
            // position and model are captured per item, so each click listener reports its own
            // page.
            final int position = i;
            // Inflating against the pager without attaching lets the item layout's params resolve,
            // while instantiateItem adds the view later.
            final View item = LayoutInflater.from(getContext()).inflate(itemLayoutResId, viewPager, false);
            final Object model = data.get(i);
            if (adapter != null) {
                adapter.fillBannerItem(this, item, model, i);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onBannerItemClick(BGABanner.this, item, model, position);
                    }
                }
            });
            views.add(item);
        }
        // Notifying after the rebuild makes the pager reread the count; restarting the timer puts
        // the next turn a full interval away.
        viewPager.getAdapter().notifyDataSetChanged();
        restartAutoPlay();
    }

    private void restartAutoPlay() {
        removeCallbacks(autoPlay);
        // The attached check keeps a detached banner from posting; onAttachedToWindow calls back
        // here once it is attached.
        if (autoPlayAble && views.size() > 1 && isAttachedToWindow()) {
            postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback on detach ends the self-reposting loop; reattaching starts it
        // again through restartAutoPlay.
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
