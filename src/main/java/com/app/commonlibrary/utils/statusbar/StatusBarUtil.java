package com.app.commonlibrary.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar set-up: full screen, a transparent bar, and dark or light icons.
 */
public class StatusBarUtil {

    /**
     * @param fullScreen  hides the status bar
     * @param transparent lets the window background show through the status bar (API 21+)
     */
    public static void initStatusBar(Activity activity, boolean fullScreen, boolean transparent) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (transparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setImmersiveStatusBar(Activity activity, boolean fullScreen, boolean transparent) {
        initStatusBar(activity, fullScreen, transparent);
    }

    /**
     * @param darkIcons true for dark status bar icons on a light screen, false for light icons
     *                  (API 23+)
     */
    public static void setStatusBarMode(boolean darkIcons, Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void setLightMode(boolean darkIcons, Activity activity) {
        setStatusBarMode(darkIcons, activity);
    }

    public static void setStatusBarLightMode(boolean darkIcons, Activity activity) {
        setStatusBarMode(darkIcons, activity);
    }
}
