/*
 * Applies the right seat's voice choice: the summary and soundManager.rightMaleVoice follow the
 * new value, and returning true lets the preference store it.
 */
package com.lemon.play.gongzhu;

import android.preference.Preference;

//右路说话音设置
class RightPrefListener implements
Preference.OnPreferenceChangeListener {

final TestPreferenctScreenActivity activity;

RightPrefListener(TestPreferenctScreenActivity activity) {
	this.activity = activity;
}
@Override
public boolean onPreferenceChange(Preference preference,
		Object newValue) {

	String text;
	// 获得用户改变后要置的值
	text = (String) newValue;
	System.out.println("right="+text);
	// 值为1时为女声，否则为男声
	if (text == "1" || text.equals("1")) {
		activity.rightPref.setSummary("女声");
		MainUI.instance.soundManager.rightMaleVoice = false;
	} else {
		// Any value but "1" selects the male voice.
		activity.rightPref.setSummary("男声");
		MainUI.instance.soundManager.rightMaleVoice = true;
	}
	return true;
}

}
