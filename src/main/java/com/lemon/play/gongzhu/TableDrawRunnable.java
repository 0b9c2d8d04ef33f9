package com.lemon.play.gongzhu;

class TableDrawRunnable implements Runnable {
	final GongzhuTable table;

	TableDrawRunnable(GongzhuTable table) {
		this.table = table;
	}

	@Override
	public void run() {

		// autoPlay picks automatic or manual play for table.seatIndex. It is read twice, so a
		// change made inside playManCardSound would run playWomanCardSound as well.
		if (table.autoPlay) {	
			MainUI.instance.gameEngine.playManCardSound(table.seatIndex, table.lastMaxOrder);
		}
		if (!table.autoPlay) {
			MainUI.instance.gameEngine.playWomanCardSound(table.seatIndex, table.lastMaxOrder);
		}
	}
}
