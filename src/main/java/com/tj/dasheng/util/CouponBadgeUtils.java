/*
 * Shows or hides a coupon badge layout based on the user info entity cached under "hluserinfo".
 * The layout becomes visible when more than ten coupons are held, or when any coupon among one to
 * ten has a qualifying amount; otherwise it is gone. Which amounts qualify depends on whether
 * MarketState.isTopLevel accepts the given market state. The two image view parameters are not
 * touched.
 */
package com.tj.dasheng.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.HLUserInfoEntity;
import com.tj.dasheng.util.tools.CacheUtils;

import java.util.List;

public class CouponBadgeUtils {

    public static void updateCouponBadge(Context mContext, String marketState, LinearLayout layout, ImageView imageView1, ImageView imageView2) {
        HLUserInfoEntity hlUserInfoEntity = CacheUtils.getEntity(mContext, "hluserinfo");
        if (hlUserInfoEntity != null) {
            List<HLUserInfoEntity.CouponsBean> coupons = hlUserInfoEntity.getCoupons();
            if (coupons != null) {
                // More than ten coupons shows the badge without looking at any amount.
                if (coupons.size() > 10) {
                    //满张
                    layout.setVisibility(View.VISIBLE);
                } else if (coupons.size() > 0 && coupons.size() <= 10) {
                    // Returns at the first qualifying coupon; a null or non-qualifying entry sets
                    // GONE, which a later match still overrides, so the final state is visible
                    // exactly when some coupon matches.
                    for (HLUserInfoEntity.CouponsBean couponsBean : coupons) {
                        if (couponsBean != null) {
                            if (MarketState.isTopLevel(marketState)) {
                                // Each amount is compared after dividing by 100; for example, a
                                // stored 20000 gives 200, which qualifies here along with 8 and
                                // 400 for top-level states.
                                if (couponsBean.getAmount() / 100 == 8 || couponsBean.getAmount() / 100 == 200 || couponsBean.getAmount() / 100 == 400) {
                                    //有张
                                    layout.setVisibility(View.VISIBLE);
                                    return;
                                } else {
                                    layout.setVisibility(View.GONE);
                                }
                            } else {
                                // Other states accept 8, 100 or 500 instead of 200 or 400.
                                if (couponsBean.getAmount() / 100 == 8 || couponsBean.getAmount() / 100 == 100 || couponsBean.getAmount() / 100 == 500) {
                                    //有张
                                    layout.setVisibility(View.VISIBLE);
                                    return;
                                } else {
                                    layout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            layout.setVisibility(View.GONE);
                        }
                    }

                } else {
                    layout.setVisibility(View.GONE);
                }
            } else {
                layout.setVisibility(View.GONE);
            }

        } else {
            layout.setVisibility(View.GONE);
        }
    }
}
