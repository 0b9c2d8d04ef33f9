/*
 * Builds the settings screen from R.xml.preference and fills each list summary. When the game is
 * running, some values are taken from soundManager. One change listener is then attached per
 * preference, and each listener keeps its summary and matching soundManager field in step with
 * later choices.
 */
package com.lemon.play.gongzhu;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import net.uuapps.play.gongzhu.R;

/**
 * Settings screen. Each list shows its current entry as the summary, and the listeners write
 * changes into MainUI.instance.soundManager.
 */
public class TestPreferenctScreenActivity extends PreferenceActivity {
	/**
	 * Filled in onCreate and read by the listeners when they update a summary.
	 */
	ListPreference selfPref;
	ListPreference leftPref;
	ListPreference rightPref;
	ListPreference friendPref;
	ListPreference cardViewPref;
	ListPreference backgroundPref;
	CheckBoxPreference soundPref;
	CheckBoxPreference handPref;
	CheckBoxPreference hintPref;
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		addPreferencesFromResource(R.xml.preference);
		// loadSettings runs before any value below is read from soundManager; without MainUI the
		// screen shows only the stored values.
		if (MainUI.instance != null)
			MainUI.instance.soundManager.loadSettings();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		selfPref = (ListPreference) findPreference("self");
		// Each summary starts as the entry text of the currently stored value.
		selfPref.setSummary(selfPref.getEntry());

		leftPref = (ListPreference) findPreference("left");
		leftPref.setSummary(leftPref.getEntry());

		rightPref = (ListPreference) findPreference("right");
		rightPref.setSummary(rightPref.getEntry());

		friendPref = (ListPreference) findPreference("firend");
		friendPref.setSummary(friendPref.getEntry());

		cardViewPref = (ListPreference) findPreference("iViewCardIndex");
		cardViewPref.setSummary(cardViewPref.getEntry());

		backgroundPref = (ListPreference) findPreference("iBgIndex");
		backgroundPref.setSummary(backgroundPref.getEntry());

		soundPref = (CheckBoxPreference) findPreference("shengyin");
		handPref = (CheckBoxPreference) findPreference("hand");
		hintPref = (CheckBoxPreference) findPreference("chupaitishi");

		// While the game runs, the sound box and the background follow soundManager instead of
		// stored preferences; bgIndex 3, for example, selects value "3", and its entry becomes the
		// summary. handPref and hintPref keep their stored values.
		if (MainUI.instance != null) {
			soundPref.setChecked(MainUI.instance.soundManager.soundEnabled);
			cardViewPref.setSummary(cardViewPref.getEntry());
			backgroundPref.setValue(Integer
					.toString(MainUI.instance.soundManager.bgIndex));
			backgroundPref.setSummary(backgroundPref.getEntry());
		}

		// Listeners are attached last, after every initial value and summary is set.
		soundPref.setOnPreferenceChangeListener(new SoundPrefListener(this));
		handPref.setOnPreferenceChangeListener(new HandPrefListener(this));
		hintPref.setOnPreferenceChangeListener(new HintPrefListener(this));

		friendPref
				.setOnPreferenceChangeListener(new FriendPrefListener(this));
		rightPref.setOnPreferenceChangeListener(new RightPrefListener(this));
		leftPref.setOnPreferenceChangeListener(new LeftPrefListener(this));
		selfPref.setOnPreferenceChangeListener(new SelfPrefListener(this));

		cardViewPref
				.setOnPreferenceChangeListener(new CardViewPrefListener(this));
		backgroundPref
				.setOnPreferenceChangeListener(new BackgroundPrefListener(this));
	}// onCreate

}
