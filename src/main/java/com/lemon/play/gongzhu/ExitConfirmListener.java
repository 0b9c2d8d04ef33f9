/*
 * Confirms the exit when no round is on: it only finishes the activity and takes no points.
 */
package com.lemon.play.gongzhu;

import android.content.DialogInterface;

/**
 * Exit confirmed with no round on.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainUI activity;

	ExitConfirmListener(MainUI activity) { this.activity = activity; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
