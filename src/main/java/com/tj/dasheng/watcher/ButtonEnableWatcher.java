/*
 * Recomputes the button's enabled state after each change to any field it is attached to. It
 * checks every field, not just the one that changed.
 */
package com.tj.dasheng.watcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/** Enables a button only while the watched field and all the other given fields are filled. */
public class ButtonEnableWatcher implements TextWatcher {

    private final View button;
    private final EditText editText;
    private final EditText[] others;

    public ButtonEnableWatcher(View button, EditText editText, EditText... others) {
        this.button = button;
        this.editText = editText;
        this.others = others;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so a field holding only spaces counts as empty. With no other fields, only this
        // one decides. The button keeps its earlier state until the first change.
        boolean filled = !TextUtils.isEmpty(editText.getText().toString().trim());
        for (EditText other : others) {
            filled = filled && !TextUtils.isEmpty(other.getText().toString().trim());
        }
        button.setEnabled(filled);
    }
}
