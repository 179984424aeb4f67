/*
 * Registers the logged-in account's push alias with JPush and retries on timeout. updateAlias
 * builds the alias from the account id when notifications are enabled, then posts a message to
 * aliasHandler, which calls setAliasAndTags. tagAliasCallback logs the result and, on code 6002,
 * re-posts the same message after 60 seconds while a network is available. getInstance returns a
 * new object on each call, so the alias and the handler belong to that one instance.
 */
package com.tj.dasheng.receiver;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tj.dasheng.ApplicationEntrance;
import com.tj.dasheng.config.ChatState;
import com.tj.dasheng.util.NetworkUtils;
import com.tj.dasheng.util.UserInfoUtils;

import java.util.Set;

public class JPushManager {
    private String alias;

    public static JPushManager getInstance() {
        return new JPushManager();
    }

    public void updateAlias() {
        if (ChatState.isNotificationEnabled) {
            // 测试环境使用带 test 前缀的别名
            if ("17468".contains("38096")) {
                alias = "0_test_" + UserInfoUtils.UserSession.accountId;
            } else {
                alias = "0_" + UserInfoUtils.UserSession.accountId;
            }
        }
        // The length check rejects a bare "0_" prefix from an empty account id; when notifications
        // are disabled, alias stays null on a fresh instance and nothing is sent.
        if (alias != null && alias.length() > 2) {
            Log.i("JPushManager", "alias = " + alias);
            aliasHandler.sendMessage(aliasHandler.obtainMessage(2));
        }
    }

    /**
     * The no-arg Handler constructor binds to the Looper of the thread that constructs this
     * object, so that thread needs one; the message code 2 is not inspected.
     */
    private Handler aliasHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!TextUtils.isEmpty(alias)) {
                JPushInterface.setAliasAndTags(ApplicationEntrance.getInstance().getApplicationContext(), alias, null, tagAliasCallback);
            }
        }
    };

    private final TagAliasCallback tagAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String set, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("JPushManager", "Set tag and alias success");
                    break;
                case 6002:
                    Log.i("JPushManager", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (NetworkUtils.isNetworkAvailable()) {
                        // Retries repeat for as long as timeouts keep coming back.
                        aliasHandler.sendMessageDelayed(aliasHandler.obtainMessage(2), 1000L * 60L);
                    } else {
                        Log.i("JPushManager", "No network");
                    }
                    break;
                default:
                    Log.e("JPushManager", "Failed with errorCode = " + code);
            }
        }
    };
}
