package com.tj.dasheng.config;

import android.text.TextUtils;

import com.tj.dasheng.entity.ETListResultEntity;
import com.tj.dasheng.entity.ETProductEntity;
import com.tj.dasheng.entity.ProductPrice;

import java.util.Arrays;

/**
 * Market and session state shared by the screens for the life of the process: the product list,
 * the latest quotes, and the flags that decide which home pop-ups may show.
 * <p>
 * Products 9 to 14 form three voucher groups: 9 and 10, 11, and 12 to 14 (the top level). All six
 * are quoted in whole points (the premium level); a product outside it is quoted in tenths of a
 * point.
 */
public class MarketState {
    /** "is_recharge" cache values: the account has a deposit record, or has none. */
    public static final String rechargedStatusDone = Flag.RECHARGED_STATUS_DONE;
    public static final String rechargedStatusNone = Flag.RECHARGED_STATUS_NONE;

    /** The 8-yuan new-user voucher in cents, bought at the smallest order size. */
    public static final int maxBuyAmount = 800;

    private static final String[] TOP_LEVEL_IDS = {"12", "13", "14"};
    private static final String[] PREMIUM_LEVEL_IDS = {"9", "10", "11", "12", "13", "14"};

    /** The product list, from api/fund/aitaoapi/list or the Reservoir cache. */
    public static ETListResultEntity etListResult;
    /** The latest quote rows, and the ones before them. */
    public static ProductPrice selectedProductPrice;
    public static ProductPrice lastProductPrice;

    /** The previous close of the product shown, in display units. */
    public static String currentMarketType;
    /** The closing time of the product shown, the last point of its minute line. */
    public static String pendingTitle = "";

    /** Set when MainFragment's config check (checkHao) succeeds; it picks the order path. */
    public static boolean isDebugMode = false;
    /** The home coupon flow has run for this session. */
    public static boolean isTradeOpen = false;
    /** The member has just registered; the first-order guide shows. */
    public static boolean isFirstLaunch = false;
    /** The launch (sign-in) dialog may show on the home tab; cleared for a new registration. */
    public static boolean isAutoRefresh = true;
    /** The logged-out home advertisement has been loaded. */
    public static boolean isNetworkReady = false;
    public static boolean isLoadingMore = false;
    /** An order was placed: the trading tab returns to its holdings page. */
    public static boolean isOrderSubmitted = false;
    /** A reserved close succeeded: the trading tab confirms it. */
    public static boolean isPriceLoaded = false;
    /** A recharge was submitted; its fund record is awaited. */
    public static boolean isRefreshing = false;
    /** The transaction id of the recharge awaited, matched against the fund records. */
    public static String currentUserId;
    /** The register dialog is showing. */
    public static boolean isSubscribed = false;
    /** The newbie dialog's "see the market" was chosen. */
    public static boolean isAgreementAccepted = false;

    /** A profit push (type 12) waits to be shown: image, url and amount. */
    public static boolean isPolling = false;
    public static String pendingContent = "";
    public static String lastError = "";
    public static String selectedQuantity = "";
    /** A jump push (type 13) waits to be shown: image and url. */
    public static boolean isCacheLoaded = false;
    public static String selectedMarket = "";
    public static String selectedProductName = "";

    /** Products 12 to 14, whose vouchers are 8, 200 and 400 yuan. */
    public static boolean isTopLevel(String productId) {
        return Arrays.asList(TOP_LEVEL_IDS).contains(productId);
    }

    /** Products quoted in whole points. */
    public static boolean isPremiumLevel(String productId) {
        return Arrays.asList(PREMIUM_LEVEL_IDS).contains(productId);
    }

    /** isPremiumLevel for a product named, looked up in the product list. */
    public static boolean isCommodityGroup(String productName) {
        ETProductEntity product = findProduct(null, productName);
        return product != null && isPremiumLevel(product.id);
    }

    /** Whether the product is in the list and its market is not closed. */
    public static boolean isOpen(String productId) {
        ETProductEntity product = findProduct(productId, null);
        return product != null && !"1".equals(product.is_close);
    }

    /**
     * The kind of a product name, without its contract size: "白银100g" gives "白银". A name with
     * nothing before its first digit or bracket is returned whole.
     */
    public static String getProductCategory(String productName) {
        if (TextUtils.isEmpty(productName)) {
            return "";
        }
        String name = productName.trim();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isDigit(c) || c == '(' || c == '（' || c == '[') {
                String kind = name.substring(0, i).trim();
                return kind.length() > 0 ? kind : name;
            }
        }
        return name;
    }

    private static ETProductEntity findProduct(String productId, String productName) {
        if (etListResult == null || etListResult.products == null) {
            return null;
        }
        for (ETProductEntity product : etListResult.products) {
            if (product == null) {
                continue;
            }
            if (productId != null && productId.equals(product.id)) {
                return product;
            }
            if (productName != null && productName.equals(product.name)) {
                return product;
            }
        }
        return null;
    }
}
