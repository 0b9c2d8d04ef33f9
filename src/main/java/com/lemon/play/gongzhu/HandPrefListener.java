package com.lemon.play.gongzhu;

import android.preference.Preference;

class HandPrefListener implements
Preference.OnPreferenceChangeListener {

final TestPreferenctScreenActivity activity;

HandPrefListener(TestPreferenctScreenActivity activity) {
	this.activity = activity;
}
/**
 * newValue is the checkbox's Boolean. saveSettings runs after the flag changes. Returning true
 * lets the preference store the value.
 */
@Override
public boolean onPreferenceChange(Preference preference,
		Object newValue) {

	System.out.println("newValue"+newValue);
	if ((Boolean) newValue) {
		MainUI.instance.soundManager.handEnabled = true;
	}
	else{
		MainUI.instance.soundManager.handEnabled = false;
	}
	MainUI.instance.soundManager.saveSettings();
	return true;
}

}
