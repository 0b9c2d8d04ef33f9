package com.lemon.play.gongzhu;

import android.preference.Preference;

//背景
class BackgroundPrefListener implements
Preference.OnPreferenceChangeListener {

final TestPreferenctScreenActivity activity;

BackgroundPrefListener(TestPreferenctScreenActivity activity) {
	this.activity = activity;
}
@Override
public boolean onPreferenceChange(Preference preference,
		Object newValue) {
	String text;
	// 获得用户改变后要置的值
	text = (String) newValue;
	// Values 0 to 7 each name a background, and an unknown value leaves the summary unchanged.
	// Only the summary changes here: soundManager.bgIndex is not written by this listener,
	// although onCreate reads it to set the value.
	if (text == "0" || text.equals("0")) {
		activity.backgroundPref.setSummary("经典草地绿");

	} else if (text == "1" || text.equals("1")) {
		activity.backgroundPref.setSummary("科技蓝");
	
	} else if (text == "2" || text.equals("2")) {
		activity.backgroundPref.setSummary("木纹");
	
	} else if (text == "3" || text.equals("3")) {
		activity.backgroundPref.setSummary("黑布");
	
	} else if (text == "4" || text.equals("4")) {
		activity.backgroundPref.setSummary("蓝石纹");
	
	} else if (text == "5" || text.equals("5")) {
		activity.backgroundPref.setSummary("唯美绿");
	
	} else if (text == "6" || text.equals("6")) {
		activity.backgroundPref.setSummary("炫彩");
	
	} else if (text == "7" || text.equals("7")) {
		activity.backgroundPref.setSummary("亚麻");
	
	}
	return true;
}

}
