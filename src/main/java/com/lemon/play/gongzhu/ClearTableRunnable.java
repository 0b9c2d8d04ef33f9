/*
 * Runs 500 ms after scheduleClear: calls CleanPokerlistclean, redraws the panel and zeroes the
 * round number.
 */
package com.lemon.play.gongzhu;

class ClearTableRunnable implements Runnable {
	
	final PanelView panel;
	ClearTableRunnable(PanelView panel) { this.panel = panel; }
	@Override
	public void run()
	{
		MainUI.instance.CleanPokerlistclean();
		panel.invalidate();
		MainUI.instance.SetMRoundNum(0);
	}
}
