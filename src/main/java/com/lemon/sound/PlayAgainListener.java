package com.lemon.sound;

import android.content.DialogInterface;

import com.lemon.play.gongzhu.MainUI;

/**
 * Starts a new round: clears the seats and pending state, then switches the UI to state 10.
 */
class PlayAgainListener implements DialogInterface.OnClickListener {

	final ScoreStore owner;

    PlayAgainListener(ScoreStore scorestore)
    {
    	owner=scorestore;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    	MainUI.instance.gameEngine.playEffect(1);
		MainUI.instance.panelView.seatOne=-1;
		MainUI.instance.panelView.seatTwo=-1;
		MainUI.instance.panelView.seatThree=-1;
		MainUI.instance.panelView.seatFour=-1;
    	MainUI.instance.panelView.gameRunning=false;
    	MainUI.instance.panelView.roundCancelled=false;
   	    MainUI.instance.MangeSet();
    	MainUI.instance.panelView.gameState.playedCards.clear();
    	// -1 values here satisfy the pendingSeat and pendingSuit checks that pick the voice lines
    	// in SoundManager.
    	MainUI.instance.panelView.gameState.pendingSeat=-1;
    	MainUI.instance.panelView.gameState.pendingSuit=-1;
    	MainUI.instance.panelView.gameState.pendingRank=-1;
    	MainUI.instance.SetState(10);
    	MainUI.instance.panelView.addScore(500);

    	return;
    }
}
