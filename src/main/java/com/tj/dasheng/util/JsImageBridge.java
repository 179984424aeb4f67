/*
 * JavaScript bridge for a WebView page. The page reports each image URL through readImageUrl, and
 * openImage starts FullScreenDisplayActivity with the de-duplicated URL list and the index of the
 * tapped image. Reported URLs accumulate in imageUrls for the bridge's lifetime, so openImage sees
 * every URL reported before it.
 */
package com.tj.dasheng.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.tj.dasheng.ui.activity.FullScreenDisplayActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JsImageBridge {

    private Context context;
    private List<String> imageUrls;

    public JsImageBridge(Context context) {
        imageUrls = new ArrayList<>();
        this.context = context;
    }

    @JavascriptInterface
    public void readImageUrl(String url) {
        imageUrls.add(url);
    }

    @JavascriptInterface
    public void openImage(String url) {
        ArrayList<String> newUrls = getUniqueImageUrls();

        // Index into the de-duplicated list; it stays 0 when the URL was never reported. For
        // example, with reported [a, b, a] and url b, the list is [a, b] and the index is 1.
        int positionIndex = 0;
        for (String bean : newUrls) {
            String beanUrl = bean;
            if (beanUrl.equals(url)) {
                positionIndex = newUrls.indexOf(url);
            }
        }

        Intent intent = new Intent(context, FullScreenDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_urls", newUrls);
        bundle.putInt("position", positionIndex);
        intent.putExtras(bundle);
        int[]loc = new int[2];
        intent.putExtra("locationX", loc[0]);
        intent.putExtra("locationY", loc[1]);
        context.startActivity(intent);
    }

    /**
     * Keeps first occurrences in reporting order, because HashSet.add returns false for a repeat.
     */
    private ArrayList<String> getUniqueImageUrls() {
        ArrayList<String> destList = new ArrayList<>();
        Set<String> sets = new HashSet<>();
        for (String str : imageUrls) {
            if (sets.add(str)) {
                destList.add(str);
            }
        }

        return destList;
    }
}
