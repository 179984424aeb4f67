// Stand-in for a QiYu (七鱼) chat SDK internal (com.qiyukf.unicorn:unicorn, obfuscated
// com.qiyukf.basesdk.c.d.d): dp to px on the screen's density. Called only by
// com/qiyukf/unicorn/ui/a/a.java.
package com.qiyukf.basesdk.c.d;

import android.content.res.Resources;

public class d {

    public static int a(int dp) {
        return a((float) dp);
    }

    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
