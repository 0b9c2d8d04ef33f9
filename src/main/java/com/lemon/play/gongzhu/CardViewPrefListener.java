package com.lemon.play.gongzhu;

import android.preference.Preference;

//牌显示
class CardViewPrefListener implements
Preference.OnPreferenceChangeListener {

final TestPreferenctScreenActivity activity;

CardViewPrefListener(TestPreferenctScreenActivity activity) {
	this.activity = activity;
}
@Override
public boolean onPreferenceChange(Preference preference,
		Object newValue) {
	String text;
	// 获得用户改变后要置的值
	text = (String) newValue;
	// Values 0 to 2 set the summary, and any other value keeps the old one. saveGameState runs
	// for every value.
	if (text == "0" || text.equals("0")) {
		activity.cardViewPref.setSummary("大字(小屏用)");

	} else if (text == "1" || text.equals("1")) {
		activity.cardViewPref.setSummary("厚重");
	
	} else if (text == "2" || text.equals("2")) {
		activity.cardViewPref.setSummary("闪亮");
	
	}
	MainUI.instance.soundManager.saveGameState();
	return true;
}

}
