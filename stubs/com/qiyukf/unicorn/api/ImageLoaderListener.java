// Stand-in for QiYu (七鱼) chat SDK's ImageLoaderListener (com.qiyukf.unicorn:unicorn).
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
