package com.lemon.play.gongzhu;

import android.content.DialogInterface;

/**
 * A prompt's button that only closes it: the selection, the waiting flag and the round stay as
 * they are.
 */
public class CloseListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
