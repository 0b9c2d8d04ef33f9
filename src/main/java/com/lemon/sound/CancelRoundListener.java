/*
 * Handles the cancel button of the round-result dialog: it plays common effect 1 and marks the
 * panel view as settled, leaving seats and table untouched.
 */
package com.lemon.sound;

import android.content.DialogInterface;

import com.lemon.play.gongzhu.MainUI;

public class CancelRoundListener implements DialogInterface.OnClickListener {

	final ScoreStore owner;

    public CancelRoundListener(ScoreStore scorestore)
    {
		owner=scorestore;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    	MainUI.instance.soundManager.playEffect(1);
    	MainUI.instance.panelView.settled=true;
        return;
    }
}
