/*
 * Reports whether the device has an active network that is also available, using the application's
 * ConnectivityManager.
 */
package com.tj.dasheng.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tj.dasheng.ApplicationEntrance;

public final class NetworkUtils {
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ApplicationEntrance.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which gives false.
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }
}
