/*
 * Every entry point ends in into, which builds one Glide request per call: the address is loaded
 * without the fade animation and, when the placeholder id is non-zero, that drawable serves both
 * while loading and on error.
 */
package com.tj.dasheng.util.tools;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Loads network images into ImageViews through Glide. The placeholder (0 for none) shows while
 * loading and when the address is empty or fails.
 */
public class ImageLoader {

    public static void loadImageWithContext(Context context, String url, ImageView imageView, int placeholder) {
        // Glide ties the request to the context's lifecycle, so an Activity that is already
        // finishing is skipped; any other Context passes straight through.
        if (context == null || imageView == null
                || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        into(Glide.with(context), url, imageView, placeholder);
    }

    public static void loadImageWithActivity(Activity activity, String url, ImageView imageView, int placeholder) {
        if (activity == null || activity.isFinishing() || imageView == null) {
            return;
        }
        into(Glide.with(activity), url, imageView, placeholder);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        loadImageWithContext(context, url, imageView, placeholder);
    }

    /**
     * Loads with the ImageView's own context.
     */
    public static void loadImage(String url, ImageView imageView, int placeholder) {
        if (imageView == null) {
            return;
        }
        // The view's context may be a wrapper rather than the Activity itself, in which case the
        // finishing check does not apply.
        loadImageWithContext(imageView.getContext(), url, imageView, placeholder);
    }

    public static void load(String url, ImageView imageView, int placeholder) {
        loadImage(url, imageView, placeholder);
    }

    private static void into(RequestManager manager, String url, ImageView imageView, int placeholder) {
        DrawableRequestBuilder<String> request = manager.load(url).dontAnimate();
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        request.into(imageView);
    }
}
