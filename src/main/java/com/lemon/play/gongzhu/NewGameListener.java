package com.lemon.play.gongzhu;

import android.view.View;

/**
 * The new-game button deals again, as the restart does.
 */
class NewGameListener implements View.OnClickListener {
	final MainUI activity;

	NewGameListener(MainUI activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		activity.SetState(10);
		activity.panelView.scheduleStep(300);
	}
}
