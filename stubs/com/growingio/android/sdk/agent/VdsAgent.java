// Stand-in for GrowingIO's VdsAgent (com.growingio.android:vds-android-agent), the tracking hooks its
// build plugin writes into listeners. Plain: nothing is tracked; isRightClass answers false, so no
// show-hook runs.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

public class VdsAgent {

    /**
     * Every hook here has an empty body, so nothing reaches GrowingIO, whose agent turns such a
     * click into a tracked event.
     */
    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean checked) {
    }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onStopTrackingTouch(Object listener, SeekBar seekBar) {
    }

    public static void onFocusChange(Object listener, View view, boolean hasFocus) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onReceiveLocation(Object listener, Object location) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static boolean isRightClass(String owner, String method, String desc, String type) {
        return false;
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void showToast(Toast toast) {
    }

    public static void showPopupMenu(PopupMenu menu) {
    }

    public static void showDialogFragment(Object dialogFragment, Object fragmentManager, String tag) {
    }

    public static void loadUrl(View webView, String url) {
    }

    public static void loadDataWithBaseURL(View webView, String baseUrl, String data, String mimeType,
                                           String encoding, String historyUrl) {
    }
}
