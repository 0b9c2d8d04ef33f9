/*
 * Confirming the restart prompt hands off to the activity's restart, which MenuTest shows takes 10
 * points and deals again.
 */
package com.lemon.play.gongzhu;

import android.content.DialogInterface;

/**
 * Restart confirmed while a round is on.
 */
class RestartConfirmListener implements DialogInterface.OnClickListener {
	final MainUI activity;

	RestartConfirmListener(MainUI activity) { this.activity = activity; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.restart();
	}
}
