package com.tj.dasheng.config;

import com.tj.dasheng.http.ApiClient;

/**
 * The H5 pages the app opens, and the product images. They are served by the same server as the
 * API, under h5/ and img/, so the one base URL setting of ApiClient points at them too.
 */
public class WebUrls {
    /** The financial calendar; the day is appended as yyyyMMdd. */
    public static String baseUrl = pageUrl("calendar/");

    /** Where the pay page returns to after a recharge. */
    public static String getRechargeUrl() {
        return pageUrl("recharge.html");
    }

    /** 新手学堂; the caller appends "?memberId=". */
    public static String getNovSchoolUrl() {
        return pageUrl("school.html");
    }

    /** The points mall; the caller appends "?params=". */
    public static String getIntegralMallUrl() {
        return pageUrl("mall.html");
    }

    /** Invite friends; the caller appends "?memberId=". */
    public static String getInviteFriendUrl() {
        return pageUrl("invite.html");
    }

    /** The product images, served by the same server under img/; the caller appends the file name. */
    public static String getImageUrl() {
        return serverUrl("img/");
    }

    private static String pageUrl(String page) {
        return serverUrl("h5/" + page);
    }

    private static String serverUrl(String path) {
        String base = ApiClient.getBaseUrl();
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base + path;
    }
}
