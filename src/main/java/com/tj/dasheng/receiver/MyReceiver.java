/*
 * Receives JPush broadcasts, logs each one, and acts on notifications whose extra JSON carries an
 * "extMessage" string holding a second JSON object with a "type" field. Every broadcast with
 * extras first goes through cancelMatchingNotification. A received notification is then dispatched
 * by type in handleNotificationAction to event-bus posts, popups or MarketState updates. An opened
 * notification starts MainActivity and is routed by type in routeNotificationClick. Each of the
 * three handlers parses the same nested payload on its own.
 */
package com.tj.dasheng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.app.commonlibrary.utils.EventPoster;
import com.tj.dasheng.ApplicationEntrance;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.config.MarketState;
import com.tj.dasheng.entity.GradeShowBean;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.ui.MainActivity;
import com.tj.dasheng.ui.activity.RechargeActivity;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.UserInfoUtils;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.DialogHelper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Overwritten with the latest context and bundle each time handleNotificationAction runs.
     */
    private Context context;
    private Bundle extras;

    /**
     * Nothing happens, not even logging, when the intent carries no extras.
     * cancelMatchingNotification runs before the action check, so it sees every JPush action, not
     * only notification ones.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            Log.d("JPush/MyReceiver", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
            // 清除符合条件的通知
            cancelMatchingNotification(context, bundle);
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d("JPush/MyReceiver", "=====ACTION_REGISTRATION_ID===" + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                String message = bundle.getString("cn.jpush.android.MESSAGE");
                Log.d("JPush/MyReceiver", "===ACTION_MESSAGE_RECEIVED==自定义消息: " + message);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d("JPush/MyReceiver", "==ACTION_NOTIFICATION_RECEIVED==通知的ID: " + notifactionId);
                //程序处理逻辑
                handleNotificationAction(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d("JPush/MyReceiver", "==ACTION_NOTIFICATION_OPENED==用户点击打开了通知");
                //程序处理逻辑
                routeNotificationClick(context, bundle);
                JPushInterface.clearAllNotifications(context);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d("JPush/MyReceiver", "==ACTION_RICHPUSH_CALLBACK===" + "用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Read from the intent itself; false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w("JPush/MyReceiver", "====ACTION_CONNECTION_CHANGE===" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d("JPush/MyReceiver", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }
    }

    /**
     * 只清除我们想要清除的通知
     */
    private void cancelMatchingNotification(Context context, Bundle bundle) {
        try {
            if (bundle.containsKey("cn.jpush.android.NOTIFICATION_ID") && bundle.containsKey("cn.jpush.android.EXTRA")) {
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                String extraMessage = jsonObject.has("extMessage") ? jsonObject.optString("extMessage") : "";
                // extMessage is itself JSON text; a missing or empty one yields null and the
                // method does nothing. A malformed one throws JSONException, which is caught below
                // and leaves the notification in place.
                JSONObject extraMessageJsonBeen = !TextUtils.isEmpty(extraMessage) ? new JSONObject(extraMessage) : null;
                if (extraMessageJsonBeen != null) {
                    String type = "";
                    String token = "";

                    if (extraMessageJsonBeen.has("type")) {
                        type = extraMessageJsonBeen.optString("type");
                    }
                    if (extraMessageJsonBeen.has("token")) {
                        token = extraMessageJsonBeen.optString("token");
                    }
                    // For example, type "999" with token "t1" continues, while type "4", or type
                    // "999" without a token, returns.
                    if (TextUtils.isEmpty(type) || !TextUtils.equals("999", type) || TextUtils.isEmpty(token)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(UserInfoUtils.UserSession.refreshToken)) {
                        if (TextUtils.equals(token, UserInfoUtils.UserSession.refreshToken)) {
                            JPushInterface.clearNotificationById(context, notifactionId);
                        } else {
                            JPushInterface.clearNotificationById(context, notifactionId);
                        }
                    } else {
                        JPushInterface.clearNotificationById(context, notifactionId);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i("JPush/MyReceiver", "This message has no Extra data");
                    // An empty EXTRA is left out of the string entirely.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:").append(key).append(", value: [").append(myKey).append(" - ").append(json.optString(myKey)).append("]");
                    }
                } catch (JSONException e) {
                    // Malformed EXTRA JSON is logged and that key is omitted; the other keys still
                    // appear.
                    Log.e("JPush/MyReceiver", "Get message extra JSON error!");
                }

            } else {
                // Any other non-String value, such as an int, prints as null here.
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void handleNotificationAction(Context context, Bundle bundle) {
        this.context = context;
        this.extras = bundle;
        try {
            if (!bundle.containsKey("cn.jpush.android.EXTRA")) {
                return;
            }
            JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
            String extraMessage = jsonObject.has("extMessage") ? jsonObject.optString("extMessage") : "";
            JSONObject extraMessageJsonBeen = !TextUtils.isEmpty(extraMessage) ? new JSONObject(extraMessage) : null;
            if (extraMessageJsonBeen == null) {
                return;
            }

            String type = "";
            if (extraMessageJsonBeen.has("type")) {
                type = extraMessageJsonBeen.optString("type");
            }
            if (TextUtils.isEmpty(type)) {
                return;
            }
            switch (type) {
                // Posts event 53 with title and content only when content is non-empty; a missing
                // title is sent as an empty string.
                case "4":
                    String content = "";
                    String title = "";
                    if (extraMessageJsonBeen.has("content")) {
                        content = extraMessageJsonBeen.optString("content");
                    }
                    if (extraMessageJsonBeen.has("title")) {
                        title = extraMessageJsonBeen.optString("title");
                    }
                    if (!TextUtils.isEmpty(content)) {
                        Bundle bundleMsg = new Bundle();
                        bundleMsg.putString("title", title);
                        bundleMsg.putString("content", content);
                        EventPoster.post(53, bundleMsg);
                    }
                    return;
                // Shown only when an activity is in front, and the grade data is requested through
                // ApiClient first.
                case "5":
                    if (ApplicationEntrance.getInstance().getCurrentActivity() != null) {
                        showGradePopup();
                    }
                    return;
                // The whole extMessage object is handed to the popup.
                case "6":
                    if (ApplicationEntrance.getInstance().getCurrentActivity() != null) {
                        DialogHelper.showOrderSuccessPopup(ApplicationEntrance.getInstance().getCurrentActivity(), extraMessageJsonBeen);
                    }
                    return;
                case "12":
                    String profitImage = "";
                    String profitUrl = "";
                    // Defaults to "0" when closeProfit is absent.
                    String profiitMoney = "0";
                    if (extraMessageJsonBeen.has("imgage")) {
                        profitImage = extraMessageJsonBeen.optString("imgage");
                        // MarketState fields are written only when their key is present, so an
                        // absent key keeps the value left by an earlier push.
                        MarketState.pendingContent = profitImage;
                    }
                    if (extraMessageJsonBeen.has("url")) {
                        profitUrl = extraMessageJsonBeen.optString("url");
                        MarketState.lastError = profitUrl;
                    }
                    if (extraMessageJsonBeen.has("closeProfit")) {
                        profiitMoney = extraMessageJsonBeen.optString("closeProfit");
                        MarketState.selectedQuantity = profiitMoney;
                    }
                    // The flag is set and event 83 posted only when an image is present.
                    if (!TextUtils.isEmpty(profitImage)) {
                        MarketState.isPolling = true;
                        Bundle bundleMsg = new Bundle();
                        bundleMsg.putString("image_profit", profitImage);
                        bundleMsg.putString("jump_url_profit", profitUrl);
                        bundleMsg.putString("profit_money", profiitMoney);
                        EventPoster.post(83, bundleMsg);
                    }
                    // Cleared even without an image; a missing NOTIFICATION_ID reads as 0 through
                    // Bundle.getInt.
                    JPushInterface.clearNotificationById(context, bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
                    return;
                // Same pattern as type 12, but with different MarketState fields, event 84 and no
                // money value.
                case "13":
                    String marketImage = "";
                    String marketUrl = "";
                    if (extraMessageJsonBeen.has("imgage")) {
                        marketImage = extraMessageJsonBeen.optString("imgage");
                        MarketState.selectedMarket = marketImage;
                    }
                    if (extraMessageJsonBeen.has("url")) {
                        marketUrl = extraMessageJsonBeen.optString("url");
                        MarketState.selectedProductName = marketUrl;
                    }
                    if (!TextUtils.isEmpty(marketImage)) {
                        MarketState.isCacheLoaded = true;
                        Bundle bundleMsg = new Bundle();
                        bundleMsg.putString("image", marketImage);
                        bundleMsg.putString("jump_url", marketUrl);
                        EventPoster.post(84, bundleMsg);
                    }
                    JPushInterface.clearNotificationById(context, bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
                    return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showGradePopup() {
        // The request body is the JSON {"seatId":"7"}, encrypted by RequestEncryptor before
        // fetchGradeShow is called, with RxSchedulers.ioToMain applied to the resulting stream.
        com.alibaba.fastjson.JSONObject requestJsonBean = new com.alibaba.fastjson.JSONObject();
        requestJsonBean.put("seatId", "7");
        ApiClient
                .getInstance()
                .getApiService()
                .fetchGradeShow(RequestEncryptor.encrypt(requestJsonBean.toString()))
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new ApiCallback<GradeShowBean>() {
                    @Override
                    public void onSuccess(GradeShowBean responseInfoModel) {
                        // The current activity is checked again here because it may have changed
                        // while the request was running.
                        if (ApplicationEntrance.getInstance().getCurrentActivity() != null) {
                            // The prompt is skipped for a null response, empty images, or when
                            // RechargeActivity is in front; the comparison is by exact class, so a
                            // subclass would not count.
                            if (responseInfoModel != null && !TextUtils.isEmpty(responseInfoModel.images) && ApplicationEntrance.getInstance().getCurrentActivity().getClass() != RechargeActivity.class)
                                DialogHelper.showRechargePrompt(ApplicationEntrance.getInstance().getCurrentActivity(), responseInfoModel.images);
                        }
                    }

                    // Errors converted by ApiCallback land here and are ignored, so a failed
                    // request shows nothing.
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {

                    }
                });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void routeNotificationClick(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        try {
            if (bundle.containsKey("cn.jpush.android.EXTRA")) {
                JSONObject jsonObject = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                String extraMessage = jsonObject.has("extMessage") ? jsonObject.optString("extMessage") : "";
                JSONObject extraMessageJsonBeen = !TextUtils.isEmpty(extraMessage) ? new JSONObject(extraMessage) : null;
                if (extraMessageJsonBeen != null) {
                    String type = "";
                    if (extraMessageJsonBeen.has("type")) {
                        type = extraMessageJsonBeen.optString("type");
                    }
                    if (TextUtils.isEmpty(type)) {
                        return;
                    }
                    switch (type) {
                        case "1":// 使用customUrl进行跳转
                            String customUrl = "";
                            if (extraMessageJsonBeen.has("url")) {
                                customUrl = extraMessageJsonBeen.optString("url");
                            }
                            if (!TextUtils.isEmpty(customUrl)) {
                                // memberId is appended with & or ? depending on whether the URL
                                // already has a query; e.g. "page?a=1" becomes
                                // "page?a=1&memberId=42" and "page" becomes "page?memberId=42".
                                if (customUrl.contains("?")) {
                                    AppCommonUtils.openUrl(context, customUrl + "&memberId=" + UserInfoUtils.UserSession.accountId);
                                } else {
                                    AppCommonUtils.openUrl(context, customUrl + "?memberId=" + UserInfoUtils.UserSession.accountId);
                                }
                            }
                            return;
                        case "2":// 文章
                            String articleId = "";
                            if (extraMessageJsonBeen.has("articleId")) {
                                articleId = extraMessageJsonBeen.optString("articleId");
                            }
                            if (!TextUtils.isEmpty(articleId)) {
                                // The article ID is inserted as it is, without URL encoding.
                                AppCommonUtils.openUrl(context, String.format("appscheme://www.app.example/native?name=article_detail&articleId=%s", articleId));
                            }
                            return;
                        case "3":// 代金券
                            AppCommonUtils.openUrl(context, "appscheme://www.app.example/native?name=vouchers");
                            return;
                        case "4":// 消息
                            String content = "";
                            String title = "";
                            if (extraMessageJsonBeen.has("content")) {
                                content = extraMessageJsonBeen.optString("content");
                            }
                            if (extraMessageJsonBeen.has("title")) {
                                title = extraMessageJsonBeen.optString("title");
                            }
                            if (!TextUtils.isEmpty(content)) {
                                Bundle bundleMsg = new Bundle();
                                bundleMsg.putString("title", title);
                                bundleMsg.putString("content", content);
                                EventPoster.post(53, bundleMsg);
                            }
                            return;
                        // Unlike handleNotificationAction, the tap path for types 12 and 13 only
                        // posts the event. It neither writes MarketState nor clears the
                        // notification; onReceive clears it afterwards along with the rest.
                        case "12":
                            String profitImage = "";
                            String profitUrl = "";
                            String profiitMoney = "0";
                            if (extraMessageJsonBeen.has("imgage")) {
                                profitImage = extraMessageJsonBeen.optString("imgage");
                            }
                            if (extraMessageJsonBeen.has("url")) {
                                profitUrl = extraMessageJsonBeen.optString("url");
                            }
                            if (extraMessageJsonBeen.has("closeProfit")) {
                                profiitMoney = extraMessageJsonBeen.optString("closeProfit");
                            }
                            if (!TextUtils.isEmpty(profitImage)) {
                                Bundle bundleMsg = new Bundle();
                                bundleMsg.putString("image_profit", profitImage);
                                bundleMsg.putString("jump_url_profit", profitUrl);
                                bundleMsg.putString("profit_money", profiitMoney);
                                EventPoster.post(83, bundleMsg);
                            }
                            return;
                        case "13":
                            String marketImage = "";
                            String marketUrl = "";
                            if (extraMessageJsonBeen.has("imgage")) {
                                marketImage = extraMessageJsonBeen.optString("imgage");
                            }
                            if (extraMessageJsonBeen.has("url")) {
                                marketUrl = extraMessageJsonBeen.optString("url");
                            }
                            if (!TextUtils.isEmpty(marketImage)) {
                                Bundle bundleMsg = new Bundle();
                                bundleMsg.putString("image", marketImage);
                                bundleMsg.putString("jump_url", marketUrl);
                                EventPoster.post(84, bundleMsg);
                            }
                            return;
                        // Any other non-empty type, including 5 and 6, opens the home page at
                        // index 0.
                        default:
                            AppCommonUtils.openUrl(context, "appscheme://www.app.example/native?name=home&index=0");
                            return;
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed payload JSON is printed and routing stops, but MainActivity has already
            // been started.
            e.printStackTrace();
        }
    }

}
