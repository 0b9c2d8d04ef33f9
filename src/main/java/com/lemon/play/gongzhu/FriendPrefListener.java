/*
 * Applies the friend seat's voice choice: the summary and soundManager.friendMaleVoice follow the
 * new value, and returning true lets the preference store it.
 */
package com.lemon.play.gongzhu;

import android.preference.Preference;

//朋友说话音设置
class FriendPrefListener implements
Preference.OnPreferenceChangeListener {

final TestPreferenctScreenActivity activity;

FriendPrefListener(TestPreferenctScreenActivity activity) {
	this.activity = activity;
}
@Override
public boolean onPreferenceChange(Preference preference,
		Object newValue) {

	String text;
	// 获得用户改变后要置的值
	text = (String) newValue;
	System.out.println("firend="+text);
	// 值为1时为女声，否则为男声
	if (text == "1" || text.equals("1")) {
		activity.friendPref.setSummary("女声");
		MainUI.instance.soundManager.friendMaleVoice = false;
	} else {
		// Any value but "1" selects the male voice.
		activity.friendPref.setSummary("男声");
		MainUI.instance.soundManager.friendMaleVoice = true;
	}
	return true;
}

}
