/*
 * Builds the home-screen banner carousel. The constructor inflates the layout, sets the
 * BGABanner's size, tap handling and image binding, and then requests the banner list. A non-empty
 * response is reversed, stored in the shared banners list, written to the Reservoir cache under
 * "reservoir_home_banner" and shown. A null or empty response hides the banner. When the request
 * fails, the cached list is read back asynchronously and shown, or the banner is hidden if the
 * read fails; reload repeats the request, and the public view field is what the host screen adds
 * to its layout.
 */
package com.tj.dasheng.ui.home;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.app.commonlibrary.utils.ScreenUtils;
import com.app.commonlibrary.utils.type.TypeHolder;
import com.tj.dasheng.R;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.entity.HomeBannerBean;
import com.tj.dasheng.entity.UmengEnum;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.EventTracker;
import com.tj.dasheng.util.tools.ImageLoader;
import com.tj.dasheng.views.RoundAngleImageView;
import com.tj.dasheng.views.bgabanner.BGABanner;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBannerView {
    private BGABanner bannerView;
    /**
     * Backing list passed to both setData and Reservoir.put. It is cleared and refilled in place
     * on each successful fetch or cache read, so the carousel and the cache hold the same
     * instance.
     */
    private List<HomeBannerBean> banners = new ArrayList<>();
    public View view;
    private Activity activity;
    /**
     * Full generic type of the cached list, passed to Reservoir.getAsync so it can rebuild a
     * List<HomeBannerBean>.
     */
    private Type bannerType = new TypeHolder<List<HomeBannerBean>>() {
    }.getType();

    public HomeBannerView(Activity activity) {
        this.activity = activity;
        view = View.inflate(activity, R.layout.banner_view_model, null);
        // initBanner must run after inflation because it looks up banner_normal inside view. It
        // must run before loadBanners because the response callbacks call methods on bannerView.
        initBanner();
        loadBanners();
    }

    private void initBanner() {
        bannerView = (BGABanner) view.findViewById(R.id.banner_normal);
        int padding = ScreenUtils.dp2px(activity, 30.0F);
        // Width left after 30dp of padding. For example, a 1080 px screen with 90 px of padding
        // gives 990 px.
        int bannerWidth = ScreenUtils.getScreenWidth(activity) - padding;
        // Banner keeps a 330:120 aspect ratio
        int height = (int) (bannerWidth * 120.0F / 330.0F);
        // Only the height comes from the padded width, since these params use the full screen
        // width. With the numbers above, 990 * 120 / 330 gives 360, so the banner is 1080 x 360
        // px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(activity), height);
        bannerView.setLayoutParams(lp);
        bannerView.setAutoPlayAble(true);
        bannerView.setIsNeedShowIndicatorOnOnlyOnePage(true);
        bannerView.setDelegate(new BGABanner.Delegate<LinearLayout, HomeBannerBean>() {
            @Override
            public void onBannerItemClick(BGABanner banner, LinearLayout itemView, HomeBannerBean model, int position) {
                // A banner without a url does nothing on tap, and no click event is tracked for
                // it.
                if (model == null || TextUtils.isEmpty(model.url)) {
                    return;
                }
                // memberId is joined with & when the url already has a query string and with ?
                // otherwise. So p?a=1 becomes p?a=1&memberId=… and p becomes p?memberId=….
                if (model.url.contains("?")) {
                    AppCommonUtils.openUrl(activity, model.url
                            + "&memberId=" + UserInfoUtils.UserSession.accountId);
                } else {
                    AppCommonUtils.openUrl(activity, model.url
                            + "?memberId=" + UserInfoUtils.UserSession.accountId);
                }
                EventTracker.onEvent(activity, UmengEnum.HOME_BANNER_CLICK);
            }
        });
        bannerView.setAdapter(new BGABanner.Adapter<LinearLayout, HomeBannerBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, LinearLayout itemView, HomeBannerBean model, int position) {
                RoundAngleImageView view = (RoundAngleImageView) itemView.findViewById(R.id.banner_image);
                // Loads model.images into each page's banner_image view, passing default_img along
                // to ImageLoader.
                ImageLoader.loadImageWithActivity(activity, model.images, view, R.drawable.default_img);
            }
        });
    }

    private void loadBanners() {
        JSONObject obj = new JSONObject();
        try {
            // Requests the position "1" banners; the JSON is encrypted by RequestEncryptor before
            // being passed to fetchBanners.
            obj.put("position", "1");
            ApiClient.getInstance().getApiService().fetchBanners(
                    RequestEncryptor.encrypt(obj.toString()))
                    .compose(RxSchedulers.applySchedulers()).subscribe(new ApiCallback<List<HomeBannerBean>>() {
                @Override
                public void onSuccess(List<HomeBannerBean> data) {
                    if (data != null && data.size() > 0) {
                        // The server order is reversed before display, and the reversed list is
                        // also what gets cached, so the fallback path shows the same order.
                        Collections.reverse(data);
                        bannerView.setVisibility(View.VISIBLE);
                        // Clearing before addAll makes a reload replace the old banners instead of
                        // appending to them.
                        banners.clear();
                        banners.addAll(data);
                        try {
                            // A failed cache write is only logged, and the fresh banners are still
                            // shown.
                            com.anupcowkur.reservoir.Reservoir.put("reservoir_home_banner", banners);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Two empty tip strings are passed along with the banner models.
                        bannerView.setData(R.layout.banner_item_padding, banners,
                                Arrays.asList("", ""));
                    } else {
                        // Null or empty data hides the whole carousel, and banners keeps its
                        // previous contents.
                        bannerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    // Fall back to the cached banners when the request fails
                    try {
                        // With no cached entry nothing changes: the banner keeps what it showed
                        // before, or stays empty on a first load.
                        if (com.anupcowkur.reservoir.Reservoir.contains("reservoir_home_banner")) {
                            com.anupcowkur.reservoir.Reservoir.getAsync("reservoir_home_banner",
                                    bannerType, new com.anupcowkur.reservoir.ReservoirGetCallback<List<HomeBannerBean>>() {

                                        @Override
                                        public void onSuccess(List<HomeBannerBean> t) {
                                            // A null cached value leaves banners unchanged, and
                                            // setData still runs with the existing list.
                                            if (t != null) {
                                                banners.clear();
                                                banners.addAll(t);
                                            }
                                            bannerView.setData(R.layout.banner_item_padding, banners,
                                                    Arrays.asList("", ""));
                                        }

                                        @Override
                                        public void onFailure(Exception e) {
                                            // An unreadable cache entry hides the carousel.
                                            bannerView.setVisibility(View.GONE);
                                        }
                                    });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Reservoir.contains can throw IOException, and in that case the carousel
                        // is hidden as well.
                        bannerView.setVisibility(View.GONE);
                    }
                }
            });
        } catch (JSONException e) {
            // If building the JSON fails, no request is sent and the carousel is left as it was.
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a new request without cancelling an earlier one, and its result replaces
     * banners through the same callbacks.
     */
    public void reload() {
        loadBanners();
    }
}
