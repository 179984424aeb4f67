/*
 * Counts down seconds in a text view using a Handler loop on the constructing thread's Looper.
 * Each message pre-decrements remainingSeconds, shows it through formatPattern and posts the next
 * message one second later. When the count reaches zero and the view is disabled, the loop
 * re-enables it and restores the fetch-code label. The two handlers run the same loop, share
 * remainingSeconds and differ only in the text colour they restore. onMeasure forces an exact
 * width whenever fixedWidth is positive.
 */
package com.tj.dasheng.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.tj.dasheng.R;

public class CountDownTextView extends AppCompatTextView {
    private Handler primaryTimerHandler;
    private Handler secondaryTimerHandler;
    private int fixedWidth;
    /**
     * Shared by both handlers; because each tick pre-decrements it, a count of 60 first shows 59.
     */
    private int remainingSeconds = 60;
    private String formatPattern = "%s秒后重新获取";

    public CountDownTextView(Context context, AttributeSet set) {
        super(context, set);
        initHandlers();
    }

    public CountDownTextView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initHandlers();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive fixedWidth replaces the parent's width spec with an EXACTLY spec of that many
        // pixels; zero or less keeps the parent's spec.
        if (fixedWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initHandlers() {
        primaryTimerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Once the count is zero, an arriving message does nothing and posts no further
                // tick, which ends the loop.
                if (remainingSeconds > 0) {
                    setText(String.format(formatPattern, --remainingSeconds));
                    // The label is restored only when the view is disabled; if it is enabled at
                    // zero, the else branch posts one more tick, and the guard above ends the loop
                    // when that tick arrives.
                    if (remainingSeconds <= 0 && !isEnabled()) {
                        setEnabled(true);
                        setTextColor(getResources().getColor(R.color.color_323232));
                        setText("获取验证码");
                        // Drops any queued tick, so the restored label is not overwritten by
                        // another countdown text.
                        primaryTimerHandler.removeMessages(0);
                    } else {
                        primaryTimerHandler.sendMessageDelayed(primaryTimerHandler.obtainMessage(0), 1000);
                    }
                }
            }
        };

        // Same loop as the primary handler but restores a different colour; because
        // remainingSeconds is shared, a tick from either handler takes a second off the same
        // count.
        secondaryTimerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (remainingSeconds > 0) {
                    setText(String.format(formatPattern, --remainingSeconds));
                    if (remainingSeconds <= 0 && !isEnabled()) {
                        setEnabled(true);
                        setTextColor(getResources().getColor(R.color.color_FFA400));
                        setText("获取验证码");
                        secondaryTimerHandler.removeMessages(0);
                    } else {
                        secondaryTimerHandler.sendMessageDelayed(secondaryTimerHandler.obtainMessage(0), 1000);
                    }
                }
            }
        };
    }


    /**
     * Used by String.format with the remaining seconds as its only argument; the next tick after
     * this call already uses the new pattern.
     */
    public void setFormat(String format) {
        this.formatPattern = format;
    }
}
