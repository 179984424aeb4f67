/*
 * FrameLayout overlay inflated from common_loading_layout, with a loading section and a failed
 * section; its spinner image runs a frame animation from construction on. Tapping the refresh
 * button switches back to the loading state and then calls onRetry, which the base activity and
 * fragment override to reach their onContextReady hook.
 */
package com.tj.dasheng.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;

public class LoadingPage extends FrameLayout {
    private TextView refreshButton;
    private TextView failedMessage;
    private ViewGroup loadingLayout;
    private ViewGroup failedLayout;

    public LoadingPage(Context context) {
        super(context);
        initView(context);
    }

    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so layout_ attributes on the layout's root element are
        // dropped; addView then places it in this FrameLayout.
        View root = LayoutInflater.from(context).inflate(R.layout.common_loading_layout, null);
        addView(root);
        loadingLayout = root.findViewById(R.id.loading_layout);
        failedLayout = root.findViewById(R.id.failed_layout);
        failedMessage = root.findViewById(R.id.failed_message_text);
        refreshButton = root.findViewById(R.id.refresh_btn);
        ImageView iv_loading = root.findViewById(R.id.iv_loading);
        iv_loading.setImageResource(R.drawable.refresh_release_step2);
        // The refresh_release_step2 drawable must be an animation list, or this cast throws.
        AnimationDrawable ad = (AnimationDrawable) iv_loading.getDrawable();
        ad.start();
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The page is reset to loading before onRetry, so the retry work starts with the
                // spinner showing.
                showLoading();
                LoadingPage.this.onRetry(v.getContext());
            }
        });
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        failedLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        // Clears the failure text at the same time as the failed section is hidden.
        failedMessage.setText("");
    }

    protected void onRetry(Context context) {

    }
}
