/*
 * Builds a fixed notice layout in code and lets the caller fill it. The constructor stacks a bold
 * centred title, a grey message and a coloured button in a white padded column, and the setters
 * only change those three views. The button runs the caller's callback, and nothing in this class
 * dismisses the dialog, so the callback has to close it if it should.
 */
package com.tj.dasheng.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A plain notice dialog: a title, a text and one button. */
public class CommonDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView buttonView;

    public interface CommonDialogCallback {
        void onConfirm();
    }

    public CommonDialog(Context context) {
        super(context);
        // 16 dp converted to pixels for this screen; at density 2 that is 32 px, so the button
        // gets 16 px above and below its text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(0, pad, 0, pad);
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setBackgroundColor(0xFFE94B3C);
        buttonView.setPadding(pad, pad / 2, pad, pad / 2);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttonView);
        setContentView(root);
    }

    /**
     * Overridden so the text goes into the dialog's own title view rather than the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * There is only one button, so each call replaces the earlier text and listener.
     */
    public void setPositiveButton(String text, final CommonDialogCallback callback) {
        buttonView.setText(text);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm();
            }
        });
    }
}
