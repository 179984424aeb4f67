package com.tj.dasheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.app.commonlibrary.views.titlebar.TitleBar;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.ui.trade.HeadlineAndNoticeFragment;

/**
 * 交易机会: hosts HeadlineAndNoticeFragment, the full list behind the home "更多" and the order
 * dialogs' market links (extra "to_headline_notice").
 */
public class HeadlineAndNoticeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headline_notice);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle("交易机会");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new HeadlineAndNoticeFragment()).commit();
        }
    }
}
