// Stand-in for com.auth.sdk.SdkAuth, a vendor sign-in SDK that no registry serves. Plain: init keeps
// the app id and always succeeds. It declares IOException as the caller expects, and never throws it
// (the caller retries by recursion on an IOException, three times at most).
package com.auth.sdk;

import android.content.Context;

import java.io.IOException;

public class SdkAuth {

    private static long appId;

    public static void init(Context context, long id) throws IOException {
        appId = id;
    }
}
