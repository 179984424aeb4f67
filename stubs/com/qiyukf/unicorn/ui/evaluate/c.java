// Stand-in for a QiYu (七鱼) chat SDK internal (com.qiyukf.unicorn:unicorn, obfuscated
// com.qiyukf.unicorn.ui.evaluate.c): the chat evaluation entry; it is handed the menu view that
// opens the evaluation. Called only by com/qiyukf/unicorn/ui/a/a.java.
package com.qiyukf.unicorn.ui.evaluate;

import android.view.View;

public class c {

    private View entryView;

    public void a(View view) {
        entryView = view;
    }
}
