// Stand-in for a QiYu (七鱼) chat SDK internal (com.qiyukf.unicorn:unicorn, obfuscated
// com.qiyukf.unicorn.ui.a.b): one action of the chat title-bar menu. Used only by
// com/qiyukf/unicorn/ui/a/a.java.
package com.qiyukf.unicorn.ui.a;

import android.content.Context;

public class b {

    /** Action kinds; a.java tells apart b (short title) and d (evaluation). */
    public enum a {
        b, d
    }

    private final a type;
    private final int titleRes;
    private CharSequence title;
    private final String iconUrl;
    private final int darkIcon;
    private final int lightIcon;
    private final boolean enabled;

    public b(a type, int titleRes, String iconUrl, int darkIcon, int lightIcon, boolean enabled) {
        this.type = type;
        this.titleRes = titleRes;
        this.iconUrl = iconUrl;
        this.darkIcon = darkIcon;
        this.lightIcon = lightIcon;
        this.enabled = enabled;
    }

    /** Resolves the title for this context. */
    public void a(Context context) {
        title = titleRes != 0 ? context.getText(titleRes) : null;
    }

    public a a() {
        return type;
    }

    public CharSequence b() {
        return title;
    }

    public String c() {
        return iconUrl;
    }

    public int d() {
        return darkIcon;
    }

    public int e() {
        return lightIcon;
    }

    public boolean f() {
        return enabled;
    }
}
