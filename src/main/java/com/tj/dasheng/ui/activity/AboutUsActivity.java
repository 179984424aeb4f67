/*
 * Shows the about page by inflating the activity_about_us layout; everything else about the screen
 * comes from BaseActivity.
 */
package com.tj.dasheng.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tj.dasheng.R;
import com.tj.dasheng.base.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

}
