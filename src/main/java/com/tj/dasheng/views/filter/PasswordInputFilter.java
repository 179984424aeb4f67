package com.tj.dasheng.views.filter;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets only letters and digits into a password or code field; anything else is dropped. */
public class PasswordInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept;
    }
}
