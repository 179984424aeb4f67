// Stand-in for a QiYu (七鱼) chat SDK internal (com.qiyukf.unicorn:unicorn, obfuscated
// com.qiyukf.unicorn.h.f): enables or disables a menu item view and its children. Called only by
// com/qiyukf/unicorn/ui/a/a.java.
package com.qiyukf.unicorn.h;

import android.view.View;
import android.view.ViewGroup;

public class f {

    public static void a(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                a(group.getChildAt(i), enabled);
            }
        }
    }
}
