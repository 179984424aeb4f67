package com.tj.dasheng.views.editview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

/** An account field that takes no spaces, so the account is sent as typed without gaps. */
public class SpaceEditText extends AppCompatEditText {

    public SpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String typed = source.subSequence(start, end).toString();
                return typed.contains(" ") ? typed.replace(" ", "") : null;
            }
        }});
    }
}
