/*
 * Posted by scheduleReset after a round's fourth card: calls CleanPokerlistclean, zeroes the round
 * number, and resumes processState 1000 ms later.
 */
package com.lemon.play.gongzhu;

class RoundResetRunnable implements Runnable {
	final PanelView panel;
	RoundResetRunnable(PanelView panel) { this.panel = panel; }

	@Override
	public void run() {
		MainUI.instance.CleanPokerlistclean();
		MainUI.instance.SetMRoundNum(0);
		panel.playHandler.postDelayed(panel.playRunnable, 1000);
	}
}
