/*
 * Builds a one-button prompt in code from options collected by a fluent Builder. The constructor
 * is private, so create() and then build() are the way to get one. The Builder only stores values
 * until build(), which lays out a white column of title, message and button, applies each style
 * only when its resource id is non-zero, and sets up the cancel and back-key behaviour. Each
 * build() makes a new dialog from the current settings, so one Builder can produce several.
 */
package com.tj.dasheng.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A prompt with a title, a styled message and one styled button, made by its Builder. */
public class PromptDialog extends Dialog {

    private PromptDialog(Context context) {
        super(context);
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean cancelOnBackKey = true;
        private CharSequence title;
        private CharSequence message;
        /**
         * Colour and size fields hold resource ids; 0 means not set, and build() then keeps the
         * TextView's default.
         */
        private int messageColorRes;
        private int messageSizeRes;
        private int buttonSizeRes;
        private int buttonTextColorRes;
        private int buttonBackgroundColorRes;
        private CharSequence buttonText;
        private DialogInterface.OnClickListener buttonListener;

        /**
         * Package-private, so code outside the package reaches the Builder through create().
         */
        Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelOnBackKey(boolean cancel) {
            this.cancelOnBackKey = cancel;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message, int colorRes, int sizeRes) {
            this.message = message;
            this.messageColorRes = colorRes;
            this.messageSizeRes = sizeRes;
            return this;
        }

        public Builder setButtonStyle(int sizeRes, int textColorRes, int backgroundColorRes) {
            this.buttonSizeRes = sizeRes;
            this.buttonTextColorRes = textColorRes;
            this.buttonBackgroundColorRes = backgroundColorRes;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.buttonText = text;
            this.buttonListener = listener;
            return this;
        }

        public PromptDialog build() {
            // Final so the button's click handler can pass this same dialog to the listener.
            final PromptDialog dialog = new PromptDialog(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(pad, pad, pad, pad);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(0, pad, 0, pad);
            if (messageColorRes != 0) {
                messageView.setTextColor(context.getResources().getColor(messageColorRes));
            }
            if (messageSizeRes != 0) {
                // getDimension already returns pixels, so the size is set in px; setting it in sp
                // would scale it a second time.
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(messageSizeRes));
            }
            TextView button = new TextView(context);
            // A button that was given no text still says what it does.
            button.setText(TextUtils.isEmpty(buttonText) ? "确定" : buttonText);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad, pad / 2, pad, pad / 2);
            if (buttonTextColorRes != 0) {
                button.setTextColor(context.getResources().getColor(buttonTextColorRes));
            }
            if (buttonBackgroundColorRes != 0) {
                button.setBackgroundColor(context.getResources().getColor(buttonBackgroundColorRes));
            }
            if (buttonSizeRes != 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(buttonSizeRes));
            }
            // A null listener makes the button do nothing. The click never dismisses the dialog by
            // itself, so the listener has to close it if it should.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonListener != null) {
                        buttonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            root.addView(titleView);
            root.addView(messageView);
            root.addView(button);
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Installed only when the back key must not cancel. The listener consumes every
            // back-key event and lets other keys through. Touch outside and setCancelable still
            // follow their own flags, so back can be blocked while a tap outside still cancels.
            if (!cancelOnBackKey) {
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
            }
            return dialog;
        }
    }
}
