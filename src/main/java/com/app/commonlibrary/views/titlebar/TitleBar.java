/*
 * Builds its four children once, in the constructor, as RelativeLayout rules: two 48dp squares
 * pinned to the left and right edges, the title centred between them, and a text strip on the
 * right. It then reads the layout attributes and fills the title and right views from them. After
 * construction the bar keeps no state beyond its child views. Callers change the bar through
 * setTitle and through the getters, which hand out the child views themselves.
 */
package com.app.commonlibrary.views.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.views.wordimage.WordImageView;

/**
 * A title bar built in code: a back button on the left, the title in the middle, and an image and
 * a text on the right. From the layout it takes android:text as the title, android:hint as the
 * right text, android:src as the right image and android:contentDescription as the word written
 * over it; the right views stay hidden without them. The back button, a plain square with 返回
 * written over it, finishes the hosting activity unless the caller sets its own listener.
 */
public class TitleBar extends RelativeLayout {

    /**
     * One colour for the back square, the title and the right text.
     */
    private static final int TEXT_COLOR = 0xFF333333;

    private ImageView leftImageView;
    private TextView titleTextView;
    private ImageView rightImageView;
    private TextView rightTextView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Sizes are in dp and turned into pixels by dp(), so the bar looks the same at any screen
        // density.
        int padding = dp(12);
        setMinimumHeight(dp(48));

        // A WordImageView, so the content description set below is drawn over the back square.
        leftImageView = new WordImageView(context);
        // The back image is a rounded rectangle drawn in code, not a resource, so no image file is
        // needed.
        GradientDrawable back = new GradientDrawable();
        back.setColor(TEXT_COLOR);
        back.setCornerRadius(dp(4));
        leftImageView.setImageDrawable(back);
        leftImageView.setPadding(padding, padding, padding, padding);
        leftImageView.setContentDescription("返回");
        leftImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may be a wrapper around the activity, so findActivity unwraps
                // it. With no activity in the chain the tap does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        LayoutParams leftParams = new LayoutParams(dp(48), dp(48));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftImageView, leftParams);

        titleTextView = new TextView(context);
        titleTextView.setTextColor(TEXT_COLOR);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // The 56dp side margins are the 48dp side buttons plus 8dp. They keep a long title from
        // running under the buttons, and the end ellipsis cuts it off instead.
        titleParams.leftMargin = dp(56);
        titleParams.rightMargin = dp(56);
        addView(titleTextView, titleParams);

        rightImageView = new WordImageView(context);
        rightImageView.setPadding(padding, padding, padding, padding);
        LayoutParams rightImageParams = new LayoutParams(dp(48), dp(48));
        rightImageParams.addRule(ALIGN_PARENT_RIGHT);
        rightImageParams.addRule(CENTER_VERTICAL);
        addView(rightImageView, rightImageParams);

        rightTextView = new TextView(context);
        rightTextView.setTextColor(TEXT_COLOR);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding(padding, 0, padding, 0);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightTextParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightTextView, rightTextParams);

        // Each attribute is read separately. Without an AttributeSet, as when the bar is built in
        // code, all of them come back null.
        CharSequence title = readText(context, attrs, android.R.attr.text);
        CharSequence rightText = readText(context, attrs, android.R.attr.hint);
        Drawable rightImage = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
            rightImage = a.getDrawable(0);
            a.recycle();
        }
        titleTextView.setText(title);
        rightTextView.setText(rightText);
        // An empty or absent hint hides the right text entirely, so it takes no space.
        rightTextView.setVisibility(TextUtils.isEmpty(rightText) ? GONE : VISIBLE);
        rightImageView.setImageDrawable(rightImage);
        // The right image's content description comes from the layout and is drawn over it by
        // WordImageView.
        rightImageView.setContentDescription(readText(context, attrs, android.R.attr.contentDescription));
        // With no android:src the right image is hidden.
        rightImageView.setVisibility(rightImage == null ? GONE : VISIBLE);
    }

    /**
     * Returns the one requested attribute as text, or null when it is absent or there is no
     * AttributeSet. The TypedArray is recycled before returning.
     */
    private static CharSequence readText(Context context, AttributeSet attrs, int attr) {
        if (attrs == null) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        CharSequence text = a.getText(0);
        a.recycle();
        return text;
    }

    /**
     * Replaces the title read from android:text at construction.
     */
    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    /**
     * Setting a click listener on this view replaces the default finish-the-activity listener.
     */
    public View getLeftImageView() {
        return leftImageView;
    }

    public View getRightImageView() {
        return rightImageView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * Rounds to the nearest pixel. For example, 12dp at density 2.75 gives 33 + 0.5, which
     * truncates to 33.
     */
    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Walks down through getBaseContext until it finds an Activity. An Activity is itself a
     * ContextWrapper, so it is checked inside the loop. Reaching a context that is not a wrapper
     * returns null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
