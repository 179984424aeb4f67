/*
 * Shows three full-screen guide images in a ViewPager and, while doing so, sends a one-off install
 * report. The pager's adapter calls back into removeLoadingPage, which is this activity's
 * OnGuideNextListener method. That method moves forward one page, and on the last page it opens
 * MainActivity and finishes. currentPage is kept current by a page-change listener so that the
 * callback knows which page is showing. The install report carries a device id, the channel and,
 * only when READ_PHONE_STATE is granted, the IMEI; it is encrypted before sending and its outcome
 * is ignored.
 */
package com.tj.dasheng.ui.trade;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.utils.ActivityUtils;
import com.tj.dasheng.R;
import com.tj.dasheng.adapter.GuideAdapter;
import com.tj.dasheng.base.BaseActivity;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.AppCommonUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class GuideActivity extends BaseActivity implements GuideAdapter.OnGuideNextListener {

    private ViewPager viewPager;

    /**
     * The array order is the page order. removeLoadingPage's switch handles only indices 0 to 2,
     * so it assumes exactly three pages.
     */
    private int[] guideImages = {
            R.drawable.guide_page1,
            R.drawable.guide_page2,
            R.drawable.guide_page3
    };

    /**
     * Index of the page last selected. It starts at 0, matching the pager's first item, and is
     * written only by onPageSelected.
     */
    private int currentPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // This must run before initPager, because it binds viewPager and initPager dereferences
        // it.
        createLoadingPage();
        initPager();
        uploadDeviceInfo();

    }

    private void createLoadingPage() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ActivityUtils.setStatusBar(this, 0, null);
    }

    private void initPager(){
        List<ImageView> views = new ArrayList<>();
        for(int i = 0; i < guideImages.length; i++){
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // One view is created per drawable, each showing its image as the view background.
            view.setBackgroundResource(guideImages[i]);
            views.add(view);
        }
        GuideAdapter adapter = new GuideAdapter(views);
        // The adapter reports "next" through this listener, which lands in removeLoadingPage.
        adapter.setOnGuideNextListener(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires both for swipes and for the setCurrentItem calls in removeLoadingPage, so
                // currentPage always names the visible page.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void removeLoadingPage() {
        // Steps forward one page: on page 0 it moves to 1, and on 1 it moves to 2. On page 2 it
        // leaves for MainActivity. Any other value does nothing.
        switch (currentPage){
            case 0:
                viewPager.setCurrentItem(1);
                break;
            case 1:
                viewPager.setCurrentItem(2);
                break;
            case 2:
                Intent intent = new Intent();
                // MainActivity receives showRegister=true. The following finish() removes the
                // guide from the back stack, so Back does not return to it.
                intent.putExtra("showRegister", true);
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Only this permission is checked before the IMEI is read.
     */
    String[] permissions = {
            Manifest.permission.READ_PHONE_STATE
    };

    private boolean hasPhonePermission(){
        return  EasyPermissions.hasPermissions(this, permissions);
    }

    private void uploadDeviceInfo(){
        JSONObject uploadObj = new JSONObject();
        uploadObj.put("device", AppCommonUtils.getDeviceUniqueId(this));
        // Without the permission the payload holds only device and channel.
        if(hasPhonePermission()){
            uploadObj.put("imei", AppCommonUtils.getDeviceImei(this));
        }
        uploadObj.put("channel", AppCommonUtils.getChannel(this));
        // The JSON payload is serialised, encrypted with RequestEncryptor.encrypt, then sent
        // through addInstall. Both callbacks are empty, so neither success nor failure changes the
        // guide flow.
        ApiClient.getInstance().getApiService().addInstall(RequestEncryptor.encrypt(uploadObj.toString()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }

}
