/*
 * An inner PagerAdapter makes one ImageView per page on demand, loads its URL and closes the
 * activity when the image is tapped. The "n/total" indicator is written once at start and again by
 * the page listener on each page change.
 */
package com.tj.dasheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.util.tools.ImageLoader;

import java.util.ArrayList;

/**
 * 图片浏览: the images of the "image_urls" extra (an avatar, or an article's images), full screen,
 * opened at "position". Swiping moves between them and a tap closes the screen.
 */
public class FullScreenDisplayActivity extends BaseActivity {

    private ArrayList<String> imageUrls;
    private TextView tvIndicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_display);
        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        // With no extra the list is empty: the pager has no pages and the indicator is hidden.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);
        tvIndicator = (TextView) findViewById(R.id.tv_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // An out-of-range position is ignored and the pager stays on page 0; for example, position
        // 5 with 3 images opens the first image.
        if (position > 0 && position < imageUrls.size()) {
            viewPager.setCurrentItem(position);
        }
        // Opening on page 0 is not a page change, so the listener never fires for it; this call
        // writes the first indicator, such as "1/3".
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // The indicator shows only for two or more images; with 3 images, position 1 reads "2/3".
        tvIndicator.setVisibility(imageUrls.size() > 1 ? View.VISIBLE : View.GONE);
        tvIndicator.setText((position + 1) + "/" + imageUrls.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh view is made each time a page is created, since destroyItem removes the
            // views of pages the pager releases.
            ImageView imageView = new ImageView(FullScreenDisplayActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.loadImageWithActivity(FullScreenDisplayActivity.this, imageUrls.get(position), imageView, R.drawable.default_img);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
