/*
 * Opens the settings screen when the "进入设置界面" button of the tip dialog built by
 * SoundManager.loadSettings is pressed.
 */
package com.lemon.sound;

import android.content.DialogInterface;

import com.lemon.play.gongzhu.MainUI;

class SaveGameListener implements DialogInterface.OnClickListener {

    final SoundManager owner;

    SaveGameListener(SoundManager soundmanager) {
        owner = soundmanager;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        MainUI.instance.openSettings();
    }
}
