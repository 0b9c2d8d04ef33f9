/*
 * Starts a fresh round when the play-again button of the round-result dialog is pressed. It plays
 * effect 1, sets all four seats to -1, clears the waiting and settled flags and calls MangeSet. It
 * then empties the played-order list and resets the table flags before switching to state 10.
 */
package com.lemon.sound;

import android.content.DialogInterface;

import com.lemon.play.gongzhu.MainUI;

public class PlayAgainListener implements DialogInterface.OnClickListener {

	final ScoreStore owner;

    public PlayAgainListener(ScoreStore scorestore)
    {
    	owner=scorestore;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    	MainUI.instance.soundManager.playEffect(1);
		MainUI.instance.panelView.rightSeat=-1;
		MainUI.instance.panelView.friendSeat=-1;
		MainUI.instance.panelView.selfSeat=-1;
		MainUI.instance.panelView.leftSeat=-1;
    	MainUI.instance.panelView.waitingInput=false;
    	MainUI.instance.panelView.settled=false;
   	    MainUI.instance.MangeSet();
    	MainUI.instance.panelView.table.playedOrders.clear();
    	// -1 values here satisfy the sheepFlag and pigFlag checks that pick the voice lines
    	// in SoundManager.
    	MainUI.instance.panelView.table.sheepFlag=-1;
    	MainUI.instance.panelView.table.pigFlag=-1;
    	MainUI.instance.panelView.table.transformerFlag=-1;
    	// The state change and the step scheduled 500 later come last, after every seat and table
    	// field above has been reset.
    	MainUI.instance.SetState(10);
    	MainUI.instance.panelView.scheduleStep(500);

    	return;
    }
}
