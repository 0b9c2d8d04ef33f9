package com.lemon.play.gongzhu;

import android.view.View;

/**
 * The menu button opens the options menu.
 */
class MenuClickListener implements View.OnClickListener {
	final MainUI activity;

	MenuClickListener(MainUI activity) { this.activity = activity; }

	@Override
	public void onClick(View v) {
		activity.openOptionsMenu();
	}
}
