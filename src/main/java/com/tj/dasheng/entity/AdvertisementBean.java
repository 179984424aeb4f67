package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * 广告位 (api/quotesAdsense/show): status "0" means the ad is shown.
 */
public class AdvertisementBean implements Serializable {
    public String images;
    public String status;
    public String title;
    public String url;
}
