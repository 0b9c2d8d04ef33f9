/*
 * Sets panel.animating and starts the FrameRunnable loop on animHandler after 1 ms.
 */
package com.lemon.play.gongzhu;

class StartAnimRunnable implements Runnable {
	
	final PanelView panel;
	StartAnimRunnable(PanelView panel) { this.panel = panel; }

	@Override
	public void run()
	{
		panel.animating = true;
		panel.animHandler.postDelayed(panel.frameRunnable, 1);
	}
}
