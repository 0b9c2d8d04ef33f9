package com.lemon.play.gongzhu;

class TableDrawRunnable implements Runnable {
	final GongzhuTable table;

	TableDrawRunnable(GongzhuTable table) {
		this.table = table;
	}

	@Override
	public void run() {

		// maleVoice picks the man's or the woman's voice for table.suit. It is read twice, so a
		// change made inside playManCardSound would run playWomanCardSound as well.
		if (table.maleVoice) {	
			MainUI.instance.soundManager.playManCardSound(table.suit, table.lastMaxOrder);
		}
		if (!table.maleVoice) {
			MainUI.instance.soundManager.playWomanCardSound(table.suit, table.lastMaxOrder);
		}
	}
}
