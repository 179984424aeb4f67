package com.tj.dasheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.titlebar.TitleBar;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;

/**
 * 协议内容: one text in a plain screen. The text comes from the "protocol_content" extra, or else is
 * the app's user agreement.
 */
public class ProtocolContentActivity extends BaseActivity {

    @BindView(R.id.txt_protocol_content)
    TextView txtProtocolContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_content);
        ButterKnife.bind(this);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle("用户协议");
        String content = getIntent().getStringExtra("protocol_content");
        txtProtocolContent.setText(TextUtils.isEmpty(content) ? getString(R.string.protocol_content) : content);
    }
}
