package com.lemon.play.gongzhu;

import android.content.DialogInterface;

/**
 * Exit confirmed while a round is on, from the back key or the menu: the 10 points are taken, as
 * the restart takes them.
 */
class ExitKeyConfirmListener implements DialogInterface.OnClickListener {
	final MainUI activity;

	ExitKeyConfirmListener(MainUI activity) { this.activity = activity; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.scoreStore.addPoints(-10);
		activity.finish();
	}
}
