/*
 * Confirming the sound manager's warning dialog finishes the game activity, reached through
 * MainUI's static instance; onClick ignores which dialog and button fired.
 */
package com.lemon.sound;

import android.content.DialogInterface;

import com.lemon.play.gongzhu.MainUI;

/**
 * Button of m_dialog (严重警告): closes the game.
 */
class ErrorConfirmListener implements DialogInterface.OnClickListener {

    final SoundManager owner;

    ErrorConfirmListener(SoundManager soundmanager) {
        owner = soundmanager;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        MainUI.instance.finish();
    }
}
