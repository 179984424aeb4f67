// Stand-in for a QiYu (七鱼) chat SDK internal (com.qiyukf.unicorn:unicorn, obfuscated
// com.qiyukf.nim.uikit.a): loads an image URL into a view at the given size, here through Glide.
// Called only by com/qiyukf/unicorn/ui/a/a.java.
package com.qiyukf.nim.uikit;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class a_2 {

    public static void a(String url, ImageView imageView, int width, int height) {
        Glide.with(imageView.getContext()).load(url).override(width, height).into(imageView);
    }
}
