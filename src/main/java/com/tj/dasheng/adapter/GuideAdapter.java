/*
 * Pages through the ImageViews given to the constructor, one per position. instantiateItem adds
 * the view to the pager and gives it a click listener that reports the tap to OnGuideNextListener.
 * destroyItem removes the view again. The listener is read at tap time, so it may be set after the
 * adapter is built; a tap while none is set does nothing.
 */
package com.tj.dasheng.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 引导页Adapter: one full-screen image per page. Tapping a page is its "next" control and is handed
 * to OnGuideNextListener, which moves on a page or, from the last one, leaves the guide.
 */
public class GuideAdapter extends PagerAdapter {

    private List<ImageView> views;
    private OnGuideNextListener listener;

    public GuideAdapter(List<ImageView> views) {
        this.views = views;
    }

    public void setOnGuideNextListener(OnGuideNextListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than failing.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same ImageView object serves its page each time. destroyItem must detach it before
        // it is added again, because a View can have only one parent.
        ImageView view = views.get(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the tap to the GrowingIO SDK before the guide listener runs.
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.removeLoadingPage();
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnGuideNextListener {
        void removeLoadingPage();
    }
}
