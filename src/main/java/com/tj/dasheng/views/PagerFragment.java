package com.tj.dasheng.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tj.dasheng.base.CommonFragment;

/**
 * Base of the pages shown in a ViewPager. The view is inflated once from getLayoutId and kept
 * while the page is recycled by the pager. Data loads once, the first time the page is both
 * created and visible; onShow/onHide follow the page's visibility after that.
 *
 * Subclasses name their hooks differently and override one of each group: initView, initViews
 * or onViewCreated(View) for the views; initData, lazyLoad, onLazyLoad or onFirstVisible for
 * the first load.
 */
public abstract class PagerFragment extends CommonFragment {
    private View rootView;
    private boolean viewReady = false;
    private boolean loaded = false;

    protected abstract int getLayoutId();

    protected void initView(View rootView) {
    }

    protected void initViews(View rootView) {
    }

    protected void onViewCreated(View rootView) {
    }

    protected void initData() {
    }

    protected void lazyLoad() {
    }

    protected void onLazyLoad() {
    }

    protected void onFirstVisible() {
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView(rootView);
            initViews(rootView);
            onViewCreated(rootView);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        if (getUserVisibleHint() && !isHidden()) {
            loadOnce();
            onShow();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibilityChanged(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibilityChanged(!hidden);
    }

    /**
     * The view inflated from getLayoutId, null before onCreateView.
     */
    public View getContentView() {
        return rootView;
    }

    private void visibilityChanged(boolean visible) {
        if (!viewReady) {
            return;
        }
        if (visible) {
            loadOnce();
            onShow();
        } else {
            onHide();
        }
    }

    private void loadOnce() {
        if (!loaded) {
            loaded = true;
            initData();
            lazyLoad();
            onLazyLoad();
            onFirstVisible();
        }
    }
}
