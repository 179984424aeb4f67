// Stand-in for Umeng share's UMShareAPI (com.umeng.umsdk:share-core). Plain: sharing is not offered.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }
}
