package com.tj.dasheng.entity;

import java.io.Serializable;

/**
 * A home banner (api/banner/list).
 */
public class HomeBannerBean implements Serializable {
    public String images;
    public String url;
}
