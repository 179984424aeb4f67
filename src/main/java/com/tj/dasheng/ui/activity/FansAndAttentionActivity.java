/*
 * The Intent's code, 32 if it is absent, chooses the title and is passed on unchanged under the
 * same key as the fragment's argument. Any value other than 32 gets the "我的关注" title.
 */
package com.tj.dasheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.app.commonlibrary.views.titlebar.TitleBar;
import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.ui.bbs.FansAndAttentionFragment;

/**
 * 粉丝 / 关注: hosts FansAndAttentionFragment with the Intent's "fans_and_attention" code, 32 for
 * fans and 25 for follows.
 */
public class FansAndAttentionActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_attention);
        int code = getIntent().getIntExtra("fans_and_attention", 32);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(code == 32 ? "我的粉丝" : "我的关注");
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FansAndAttentionFragment fragment = new FansAndAttentionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("fans_and_attention", code);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
        }
    }
}
