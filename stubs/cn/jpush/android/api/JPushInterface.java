// Stand-in for JPush's JPushInterface (cn.jiguang.sdk:jpush, Android client). There is no push
// service here: the alias and tags are kept in static fields (readable by tests) and the callback is
// answered with 0 (success) on the main thread; notifications are cleared through NotificationManager.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    /** The alias and tags of the last setAliasAndTags call. */
    public static volatile String alias;
    public static volatile Set<String> tags;

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
        Log.i(TAG, "alias set: " + alias + ", tags: " + tags);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
