package com.lemon.play.gongzhu;

class TableDrawRunnable implements Runnable {
	final GongzhuTable table;

	TableDrawRunnable(GongzhuTable table) {
		this.table = table;
	}

	@Override
	public void run() {

		// autoPlay picks automatic or manual play for table.seatIndex. It is read twice, so a
		// change made inside playAutoTurn would run playManualTurn as well.
		if (table.autoPlay) {	
			MainUI.instance.gameEngine.playAutoTurn(table.seatIndex, table.lastMaxOrder);
		}
		if (!table.autoPlay) {
			MainUI.instance.gameEngine.playManualTurn(table.seatIndex, table.lastMaxOrder);
		}
	}
}
