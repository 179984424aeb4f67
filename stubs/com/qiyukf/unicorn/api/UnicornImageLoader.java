// Stand-in for QiYu (七鱼) chat SDK's UnicornImageLoader (com.qiyukf.unicorn:unicorn): the app's image
// loader, handed to Unicorn.init.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
