/*
 * Eagerly created process-wide singleton holding one KLineListener for k-line selection and reset;
 * setListener replaces any earlier listener, and getListener returns null until one is set.
 */
package com.tj.dasheng.region;

import com.tj.dasheng.views.ckchart.entity.KLineBean;

public class CallbackHolder {
	private static CallbackHolder instance = new CallbackHolder();

	public interface KLineListener {
		void onKLineSelected(KLineBean kLineBean);

		void onReset();
	}

	private KLineListener listener;

	public static CallbackHolder getInstance() {
		return instance;
	}

	private CallbackHolder() {

	}

	public void setListener(KLineListener listener) {
		this.listener = listener;
	}

	public KLineListener getListener() {
		return listener;
	}
}
