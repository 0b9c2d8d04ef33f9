/*
 * Applies the left seat's voice choice: the summary and soundManager.leftMaleVoice follow the new
 * value, and returning true lets the preference store it.
 */
package com.lemon.play.gongzhu;

import android.preference.Preference;

//左路说话音设置
class LeftPrefListener implements
Preference.OnPreferenceChangeListener {

final TestPreferenctScreenActivity activity;

LeftPrefListener(TestPreferenctScreenActivity activity) {
	this.activity = activity;
}
@Override
public boolean onPreferenceChange(Preference preference,
		Object newValue) {

	String text;
	// 获得用户改变后要置的值
	text = (String) newValue;
	System.out.println("left="+text);
	// 值为1时为女声，否则为男声
	if (text == "1" || text.equals("1")) {
		activity.leftPref.setSummary("女声");
		MainUI.instance.soundManager.leftMaleVoice = false;
	} else {
		// Any value but "1" selects the male voice.
		activity.leftPref.setSummary("男声");
		MainUI.instance.soundManager.leftMaleVoice = true;
	}
	return true;
}

}
