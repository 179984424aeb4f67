package com.app.commonlibrary.views.wordimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that writes its content description over its image, so that a tapped placeholder
 * image says what a tap does. The word is white with a dark outline, readable on light and dark
 * images, and it shows and hides with the view.
 */
public class WordImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public WordImageView(Context context) {
        super(context);
    }

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null && word.length() > 0) {
            float baseline = (getHeight() - paint.ascent() - paint.descent()) / 2f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(word.toString(), getWidth() / 2f, baseline, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawText(word.toString(), getWidth() / 2f, baseline, paint);
        }
    }
}
