package com.app.commonlibrary.views.toast;

/**
 * Older name of {@link ToastUtils}; shows the same toast.
 */
public class ToastUtil {

    public static void show(String text) {
        ToastUtils.show(text);
    }
}
