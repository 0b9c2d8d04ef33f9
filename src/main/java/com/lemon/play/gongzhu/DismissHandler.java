package com.lemon.play.gongzhu;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the loading dialog when it gets a message.
 */
class DismissHandler extends Handler {
	final MainUI activity;

	DismissHandler(MainUI activity) { this.activity = activity; }

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
	}
}
