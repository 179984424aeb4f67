/*
 * Static screen: setContentView runs first because the title bar and the text view are looked up
 * in that layout, and the rules text is set from a string resource with no network call.
 */
package com.tj.dasheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.app.commonlibrary.views.titlebar.TitleBar;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;

/**
 * 代金券使用规则: the rules text (R.string.vouchers_rule_content) under a title bar.
 */
public class VouchersRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers_rule);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle("使用规则");
        ((TextView) findViewById(R.id.txt_rule_content)).setText(R.string.vouchers_rule_content);
    }
}
