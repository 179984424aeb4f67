/*
 * Binds ModifyUserNameActivity's save button and nickname box. The constructor looks up ids
 * modify_nickname and username in the given root, typed as TextView and EditText, and unbind
 * clears both fields.
 */
package com.tj.dasheng.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tj.dasheng.R;

public class ModifyUserNameActivity_ViewBinding implements Unbinder {
    private ModifyUserNameActivity target;

    @UiThread
    public ModifyUserNameActivity_ViewBinding(ModifyUserNameActivity target, View view) {
        this.target = target;
        // Each lookup throws with the quoted field name in its message if its id is missing from
        // the layout.
        target.modifyNickname = Utils.findRequiredViewAsType(view, R.id.modify_nickname, "field 'modifyNickname'", TextView.class);
        target.edit_username = Utils.findRequiredViewAsType(view, R.id.username, "field 'edit_username'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyUserNameActivity target = this.target;
        // Target is nulled before the fields, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.modifyNickname = null;
        target.edit_username = null;
    }
}
