// Stand-in for QiYu (七鱼) chat SDK's OnBotEventListener (com.qiyukf.unicorn:unicorn): a link clicked
// in a bot message; true when the app handled it.
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface OnBotEventListener {

    boolean onUrlClick(Context context, String url);
}
