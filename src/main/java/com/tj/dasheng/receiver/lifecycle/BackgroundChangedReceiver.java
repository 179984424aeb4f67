/*
 * Logs the action of every broadcast it receives through Logger.logInfo and does nothing else with
 * the intent or context.
 */
package com.tj.dasheng.receiver.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tj.dasheng.util.Logger;

/**
 * 监听应用程序是否变为后台运行
 */
public class BackgroundChangedReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logInfo("ReceiverAction: "+intent.getAction());
	}

}
