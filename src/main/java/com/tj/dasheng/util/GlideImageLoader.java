/*
 * Implements the UnicornImageLoader interface with Glide. Asynchronous loads decode the URI into a
 * Bitmap and report either the bitmap or the failure exception to the supplied listener. Requests
 * use the application context. Synchronous loading returns null.
 */
package com.tj.dasheng.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class GlideImageLoader implements UnicornImageLoader{

    private Context appContext;

    public GlideImageLoader(Context context) {
        // Holding the application context means Glide requests follow the application's lifetime
        // rather than that of an activity passed in.
        appContext = context.getApplicationContext();
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    @Override
    public void loadImage(String uri, int width,
                          int height, final ImageLoaderListener listener) {
        // A non-positive width or height makes Glide load the image at its original size in both
        // dimensions.
        if (width <= 0 || height <= 0) {
            height = Target.SIZE_ORIGINAL;
            width = Target.SIZE_ORIGINAL;
        }

        // 使用Glide加载对应的图片
        Glide.with(appContext).load(uri).asBitmap().into(new SimpleTarget(width, height) {
            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                // The raw SimpleTarget delivers an Object; the cast relies on the asBitmap() call
                // in the request.
                deliverBitmap((Bitmap) resource, glideAnimation);
            }

            public void deliverBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (listener != null) {
                    listener.onLoadComplete(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // With a null listener, both success and failure are silent.
                if (listener != null) {
                    listener.onLoadFailed(e);
                }
            }
        });
    }

}
