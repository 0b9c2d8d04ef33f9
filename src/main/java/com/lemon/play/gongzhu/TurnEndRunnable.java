package com.lemon.play.gongzhu;

/**
 * Ends the review of the last trick (state 21) that scheduleTurnEnd started: play goes on.
 */
class TurnEndRunnable implements Runnable {
	final PanelView panel;

	TurnEndRunnable(PanelView panel) { this.panel = panel; }

	@Override
	public void run() {
		MainUI.instance.SetState(17);
		panel.invalidate();
	}
}
