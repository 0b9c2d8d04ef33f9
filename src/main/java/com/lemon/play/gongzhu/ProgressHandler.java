package com.lemon.play.gongzhu;

import android.os.Handler;
import android.os.Message;

/**
 * Takes updateProgress's messages on the main thread: 0x1111 moves the loading dialog's bar,
 * 0x2222 (loading done) redraws the table.
 */
class ProgressHandler extends Handler {
	final MainUI activity;

	ProgressHandler(MainUI activity) { this.activity = activity; }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x1111:
			activity.progressDialog.setProgress(activity.progress);
			break;
		case 0x2222:
			activity.panelView.invalidate();
			break;
		}
	}
}
