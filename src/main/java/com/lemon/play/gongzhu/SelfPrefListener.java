/*
 * Applies the player's own voice choice: the summary and soundManager.selfMaleVoice follow the new
 * value, and returning true lets the preference store it.
 */
package com.lemon.play.gongzhu;

import android.preference.Preference;

//自己说话音设置
class SelfPrefListener implements
Preference.OnPreferenceChangeListener {

final TestPreferenctScreenActivity activity;

SelfPrefListener(TestPreferenctScreenActivity activity) {
	this.activity = activity;
}
@Override
public boolean onPreferenceChange(Preference preference,
		Object newValue) {
	String text;
	//获得用户改变后要置的值
	text = (String) newValue;
	System.out.println("self="+text);
	//值为1时为女声，否则为男声
	if (text == "1" || text.equals("1")) {
		activity.selfPref.setSummary("女声");
		MainUI.instance.soundManager.selfMaleVoice = false;
	} else {
		// Any value but "1" selects the male voice.
		activity.selfPref.setSummary("男声");
		MainUI.instance.soundManager.selfMaleVoice = true;
	}
	return true;
}

}
