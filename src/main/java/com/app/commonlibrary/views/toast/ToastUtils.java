package com.app.commonlibrary.views.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts in the app's own layouts. initToast/initCornerToast (called once by the
 * Application) give the layout and the id of the TextView that takes the text; show uses the
 * first, showToast the corner one. Empty text shows nothing, and a new toast replaces the one
 * still showing. Calls from other threads are moved to the main thread.
 */
public class ToastUtils {

    private static Context appContext;
    private static int toastLayout;
    private static int toastTextId;
    private static int cornerLayout;
    private static int cornerTextId;
    private static Handler mainHandler;
    private static Toast current;

    public static void initToast(Context context, int layoutRes, int textViewId) {
        appContext = context.getApplicationContext();
        toastLayout = layoutRes;
        toastTextId = textViewId;
    }

    public static void initCornerToast(Context context, int layoutRes, int textViewId) {
        appContext = context.getApplicationContext();
        cornerLayout = layoutRes;
        cornerTextId = textViewId;
    }

    public static void show(CharSequence text) {
        show(text, toastLayout, toastTextId);
    }

    /**
     * The corner toast; before initCornerToast it falls back to the plain one.
     */
    public static void showToast(String text) {
        if (cornerLayout != 0) {
            show(text, cornerLayout, cornerTextId);
        } else {
            show(text);
        }
    }

    private static void show(final CharSequence text, final int layoutRes, final int textViewId) {
        if (appContext == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            synchronized (ToastUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text, layoutRes, textViewId);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
        if (layoutRes != 0) {
            View view = LayoutInflater.from(appContext).inflate(layoutRes, null);
            TextView textView = findTextView(view, textViewId);
            if (textView != null) {
                textView.setText(text);
                toast.setView(view);
            }
        }
        if (current != null) {
            current.cancel();
        }
        current = toast;
        toast.show();
    }

    /**
     * The view with the given id, else the root when it is a TextView, else the first TextView
     * inside.
     */
    private static TextView findTextView(View view, int id) {
        View byId = view.findViewById(id);
        if (byId instanceof TextView) {
            return (TextView) byId;
        }
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
