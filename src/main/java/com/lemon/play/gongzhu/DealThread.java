package com.lemon.play.gongzhu;

/**
 * The loading thread that dialog 17 starts: the card images of the saved style, then the sounds.
 * Both report to updateProgress, which closes the dialog at 100.
 */
class DealThread extends Thread {
	final MainUI activity;

	DealThread(MainUI activity) { this.activity = activity; }

	@Override
	public void run() {
		activity.panelView.table.reloadCards();
		activity.soundManager.loadSounds();
	}
}
