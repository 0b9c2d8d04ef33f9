/*
 * Calls CleanPokerlistclean and zeroes the round number, then runs processState through
 * playRunnable one second later.
 */
package com.lemon.play.gongzhu;

class NewRoundRunnable implements Runnable {
	final PanelView panel;
	NewRoundRunnable(PanelView panel) { this.panel = panel; }
	@Override
	public void run()
	{
		MainUI.instance.CleanPokerlistclean();
		MainUI.instance.SetMRoundNum(0);
		panel.playHandler.postDelayed(panel.playRunnable, 1000);
	}
}
