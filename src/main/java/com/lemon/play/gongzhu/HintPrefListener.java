package com.lemon.play.gongzhu;

import android.preference.Preference;

//提示
class HintPrefListener implements
Preference.OnPreferenceChangeListener {

final TestPreferenctScreenActivity activity;

HintPrefListener(TestPreferenctScreenActivity activity) {
	this.activity = activity;
}
/**
 * Only the flag changes. Unlike the sound and hand listeners, saveSettings is not called.
 */
@Override
public boolean onPreferenceChange(Preference preference,
		Object newValue) {
	if ((Boolean) newValue) {
		MainUI.instance.soundManager.playHint = true;
	}
	else{
		MainUI.instance.soundManager.playHint = false;
	}
	return true;
}

}
