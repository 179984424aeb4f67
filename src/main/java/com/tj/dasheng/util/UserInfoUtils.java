/*
 * Keeps the signed-in user's session in UserSession's static fields and mirrors most of them in
 * preferences through CacheUtils, so loadSessionFromPrefs can rebuild them on a later start.
 * saveUserInfo and saveRefreshToken write memory and storage together, while savePassword writes
 * memory only. clear resets every field and removes every stored session key. The default avatar
 * is picked from four drawables, and the chosen index is stored so later calls return the same
 * one.
 */
package com.tj.dasheng.util;

import android.content.Context;
import android.text.TextUtils;

import com.tj.dasheng.ApplicationEntrance;
import com.tj.dasheng.R;
import com.tj.dasheng.entity.LocalUserInfo;
import com.tj.dasheng.util.tools.CacheUtils;

import java.util.Random;

public class UserInfoUtils {
    public static boolean avatarsReady = false;


    public static class UserSession {
        /**
         * Set true by saveUserInfo and false by clear; loadSessionFromPrefs leaves it unchanged.
         */
        public static boolean loggedIn = false;
        public static String phoneNum;
        public static String token;
        public static String accountId;
        public static String nickname;
        public static String headIcon;
        public static String refreshToken;
        public static String password;

        public static void saveUserInfo(LocalUserInfo localUserInfo) {
            if (localUserInfo != null) {
                // Marks the user logged in even when every field is empty; an empty field keeps
                // its previous in-memory and stored value instead of erasing it.
                loggedIn = true;
                if (!TextUtils.isEmpty(localUserInfo.getToken())) {
                    token = localUserInfo.getToken();
                    // Each key written here must match the key read in loadSessionFromPrefs and
                    // the key removed in clear.
                    CacheUtils.putString(ApplicationEntrance.getInstance(), "token", localUserInfo.getToken());
                }

                if (!TextUtils.isEmpty(localUserInfo.getMobile())) {
                    phoneNum = localUserInfo.getMobile();
                    CacheUtils.putString(ApplicationEntrance.getInstance(), "phoneNum", localUserInfo.getMobile());
                }
                
                if (!TextUtils.isEmpty(localUserInfo.getId())) {
                    accountId = localUserInfo.getId();
                    CacheUtils.putString(ApplicationEntrance.getInstance(), "accountId", localUserInfo.getId());
                }

                if (!TextUtils.isEmpty(localUserInfo.getNickname())) {
                    nickname = localUserInfo.getNickname();
                    CacheUtils.putString(ApplicationEntrance.getInstance(), "nickname", localUserInfo.getNickname());
                }

                if (!TextUtils.isEmpty(localUserInfo.getHeadImg())) {
                    headIcon = localUserInfo.getHeadImg();
                    CacheUtils.putString(ApplicationEntrance.getInstance(), "head_icon", localUserInfo.getHeadImg());
                }
            }
        }
        /**
         * An empty or null token is ignored, leaving the previous one in place.
         */
        public static void saveRefreshToken(String rToken) {
            if (!TextUtils.isEmpty(rToken)) {
                refreshToken = rToken;
                CacheUtils.putString(ApplicationEntrance.getInstance(), "token_", rToken);
            }
        }

        public static void savePassword(String pwd) {
            if (!TextUtils.isEmpty(pwd)) {
                // Kept in memory only: a password written to the preferences would lie there in
                // plain text.
                password = pwd;
            }
        }

        /**
         * Nulls every field first, then removes the stored keys; it always returns true.
         */
        public static boolean clear() {
            loggedIn = false;

            accountId = null;
            phoneNum = null;
            token = null;
            nickname = null;
            headIcon = null;
            refreshToken = null;
            password = null;

            CacheUtils.remove(ApplicationEntrance.getInstance(), "phoneNum");
            CacheUtils.remove(ApplicationEntrance.getInstance(), "token");
            CacheUtils.remove(ApplicationEntrance.getInstance(), "token_");
            CacheUtils.remove(ApplicationEntrance.getInstance(), "accountId");
            CacheUtils.remove(ApplicationEntrance.getInstance(), "nickname");
            CacheUtils.remove(ApplicationEntrance.getInstance(), "head_icon");
            CacheUtils.remove(ApplicationEntrance.getInstance(), "user_pwd");

            return true;
        }
    }

    public static void loadSessionFromPrefs(Context context) {
        // Missing keys load as empty strings, so absent values read "" after a cold start but null
        // after clear.
        UserSession.phoneNum = CacheUtils.getString(context, "phoneNum", "");
        UserSession.token = CacheUtils.getString(context, "token", "");
        UserSession.accountId = CacheUtils.getString(context, "accountId", "");
        UserSession.nickname = CacheUtils.getString(context, "nickname", "");
        UserSession.headIcon = CacheUtils.getString(context, "head_icon", "");
        UserSession.refreshToken = CacheUtils.getString(context, "token_", "");
        // Reads the user_pwd key; when the key is absent, the password is an empty string.
        UserSession.password = CacheUtils.getString(context, "user_pwd", "");
    }

    /**
     * Indexed 0 to 3 by the stored avatar index.
     */
    public static int[] defaultHeadIcons = new int[] {
            R.drawable.default_head_icon_1,
            R.drawable.default_head_icon_2,
            R.drawable.default_head_icon_3,
            R.drawable.default_head_icon_4,
    };

    public static int getDefaultHeadIcon(Context context) {
        // -1 marks that no choice has been stored yet.
        int index = CacheUtils.getInt(context, "default_head_icon_index", -1);
        // A stored index outside 0 to 3 is treated like no choice and replaced by a fresh pick.
        if (index >= 0 && index <= 3) {
            return defaultHeadIcons[index];
        } else {
            // Seeded from the clock; nextInt(4) gives 0 to 3, and storing that value makes later
            // calls return the same drawable.
            Random random = new Random(System.currentTimeMillis());
            index = random.nextInt(4);
            CacheUtils.putInt(context, "default_head_icon_index", index);
            return defaultHeadIcons[index];
        }
    }
}
