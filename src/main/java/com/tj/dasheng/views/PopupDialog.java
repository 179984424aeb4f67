/*
 * Wraps an Android PopupWindow that is set up once from a builder and then placed by the show
 * methods. The private constructor copies the builder's content view, size, focus, outside-touch,
 * animation and dim settings into the window. Each show path first returns without showing if the
 * activity is finishing. Otherwise, when dimming was requested, it records that activity, lowers
 * its window alpha to 0.5 and registers a dismiss listener that sets alpha back to 1. dismiss()
 * closes the window if it is showing and restores full alpha on the recorded activity. Many
 * builder setters are aliases that forward to a single setter.
 */
package com.tj.dasheng.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window built from a content view, shown at the bottom, centre or top of a screen or
 * under an anchor. With a dim background the screen behind it darkens while it shows.
 */
public class PopupDialog {

    private final PopupWindow popupWindow;
    private final boolean dim;
    /**
     * Activity whose window alpha was lowered; it stays null until a dimmed show, and dismiss
     * checks it so setAlpha is only reached once it is set.
     */
    private Activity shownIn;

    private PopupDialog(PopupDialogBuilder builder) {
        popupWindow = new PopupWindow(builder.contentView, builder.width, builder.height);
        popupWindow.setFocusable(builder.focusable);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        popupWindow.setTouchable(true);
        // A transparent drawable gives the window a background without painting anything over the
        // content view.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 0 is the builder's default and means no style was chosen, so the window keeps its
        // default animation.
        if (builder.animationStyle != 0) {
            popupWindow.setAnimationStyle(builder.animationStyle);
        }
        dim = builder.dim;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show(Activity activity) {
        showAt(activity, Gravity.CENTER);
    }

    public void showAtCenter(Activity activity) {
        showAt(activity, Gravity.CENTER);
    }

    public void showAtBottom(Activity activity) {
        showAt(activity, Gravity.BOTTOM);
    }

    public void showAtTop(Activity activity) {
        showAt(activity, Gravity.TOP);
    }

    /** Shows over the whole window, from its top. */
    public void showInWindow(Activity activity) {
        showAt(activity, Gravity.TOP | Gravity.START);
    }

    public void showAsDropDown(Activity activity, View anchor) {
        showAsDropDown(activity, anchor, 0, 0);
    }

    public void showAsDropDown(Activity activity, View anchor, int xOff, int yOff) {
        // Returning here also skips dimming, so a finishing activity is never darkened.
        if (activity.isFinishing()) {
            return;
        }
        // Dimming happens before the window is shown; when dim is on it replaces any dismiss
        // listener set directly on the underlying PopupWindow.
        dimBehind(activity);
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        // Guarded so a repeat dismiss, or one before any show, leaves the window alone; with
        // dimming on, the dismiss listener also resets alpha, so it is set to 1 twice with no
        // further effect.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (shownIn != null) {
            setAlpha(1f);
        }
    }

    private void showAt(Activity activity, int gravity) {
        if (activity.isFinishing()) {
            return;
        }
        dimBehind(activity);
        // Anchoring on the decor view places the popup by gravity within the whole activity
        // window, with no extra x or y offset.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
    }

    private void dimBehind(final Activity activity) {
        if (!dim) {
            return;
        }
        shownIn = activity;
        // Half alpha makes the whole activity window semi-transparent while the popup shows,
        // rather than drawing a separate scrim.
        setAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(1f);
            }
        });
    }

    private void setAlpha(float alpha) {
        // Reads, edits and writes back the window's layout params, and only the write applies the
        // change; shownIn must already be set.
        WindowManager.LayoutParams params = shownIn.getWindow().getAttributes();
        params.alpha = alpha;
        shownIn.getWindow().setAttributes(params);
    }

    /**
     * Collects settings with defaults of wrap-content size, no focus, no outside touch, no dim and
     * no animation style; each setter returns the builder for chaining, and each build() or
     * create() call makes a new PopupDialog from the current settings.
     */
    public static class PopupDialogBuilder {
        private final Activity activity;
        private View contentView;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean focusable;
        private boolean outsideTouchable;
        private boolean dim;
        private int animationStyle;

        public PopupDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public PopupDialogBuilder setView(View view) {
            this.contentView = view;
            return this;
        }

        public PopupDialogBuilder setContentView(View view) {
            return setView(view);
        }

        public PopupDialogBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupDialogBuilder size(int width, int height) {
            return setSize(width, height);
        }

        public PopupDialogBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupDialogBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupDialogBuilder setOutsideTouch(boolean outsideTouchable) {
            return setOutsideTouchable(outsideTouchable);
        }

        /** Touches inside always reach the content; kept for the callers that ask. */
        public PopupDialogBuilder setTouchable(boolean touchable) {
            return this;
        }

        /**
         * Like setTouchable, the argument is ignored; the constructor always makes the window
         * touchable.
         */
        public PopupDialogBuilder setTouchInterceptable(boolean touchable) {
            return this;
        }

        /** A cancelable popup closes on a touch outside it. */
        public PopupDialogBuilder setCancelable(boolean cancelable) {
            return setOutsideTouchable(cancelable);
        }

        public PopupDialogBuilder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        /**
         * Read only when build() runs; setBackgroundDim, setDimBackground, setBackgroundDark and
         * enableBackgroundDark all forward here.
         */
        public PopupDialogBuilder setDim(boolean dim) {
            this.dim = dim;
            return this;
        }

        public PopupDialogBuilder setBackgroundDim(boolean dim) {
            return setDim(dim);
        }

        public PopupDialogBuilder setDimBackground(boolean dim) {
            return setDim(dim);
        }

        public PopupDialogBuilder setBackgroundDark(boolean dim) {
            return setDim(dim);
        }

        public PopupDialogBuilder enableBackgroundDark(boolean dim) {
            return setDim(dim);
        }

        public PopupDialog build() {
            return new PopupDialog(this);
        }

        public PopupDialog create() {
            return build();
        }
    }
}
