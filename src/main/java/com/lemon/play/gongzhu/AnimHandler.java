package com.lemon.play.gongzhu;

import android.os.Handler;

/**
 * The handler that the animation and the trick clearing post their runnables to; nothing sends
 * it messages.
 */
class AnimHandler extends Handler {
	final PanelView panel;

	AnimHandler(PanelView panel) { this.panel = panel; }
}
