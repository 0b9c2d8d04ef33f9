/*
 * Advances the game by calling processState on MainUI.instance.panelView, not on panel.
 */
package com.lemon.play.gongzhu;

class StateRunnable implements Runnable {
	
	final PanelView panel;
	
	StateRunnable(PanelView panel) { this.panel = panel; }

	@Override
	public void run()
	{
		MainUI.instance.panelView.processState();
	}
}
