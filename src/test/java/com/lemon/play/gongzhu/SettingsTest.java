package com.lemon.play.gongzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import net.uuapps.play.gongzhu.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/** Opens the settings screen from the game, as the 设置 item does. */
	static TestPreferenctScreenActivity open(MainUI ui) {
		ui.openSettings();
		Intent intent = shadowOf(ui).peekNextStartedActivity();
		return Robolectric.buildActivity(TestPreferenctScreenActivity.class, intent).setup().get();
	}

	/** Back to the game: the settings screen's result reaches MainUI. */
	static void back(MainUI ui) {
		shadowOf(ui).receiveResult(shadowOf(ui).getNextStartedActivity(), Activity.RESULT_OK, null);
		Table.step(ui, 0);
	}

	/** What a choice on the screen does: the listener is asked, then the value is kept. */
	static void change(Preference pref, Object value) {
		assertTrue(pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value));
		if (pref instanceof ListPreference)
			((ListPreference) pref).setValue((String) value);
		else
			((CheckBoxPreference) pref).setChecked((Boolean) value);
	}

	@Test
	public void eachSettingReachesTheGameOnReturn() throws Exception {
		MainUI ui = Table.launch();
		Table.start(ui);
		TestPreferenctScreenActivity screen = open(ui);
		change(screen.selfPref, "1");
		change(screen.rightPref, "0");
		change(screen.cardViewPref, "1");
		change(screen.backgroundPref, "1");
		change(screen.handPref, false);
		change(screen.hintPref, true);
		assertEquals("女声", screen.selfPref.getSummary());
		assertEquals("科技蓝", screen.backgroundPref.getSummary());
		back(ui);

		// Voices: the seat markers, and the voice each seat's card is told with.
		assertEquals(5, MainUI.selfView);
		assertEquals(2, MainUI.rightView);
		// Card style 1 loads the text set (rounded, so its corner is clear).
		assertEquals(0, Color.alpha(ui.panelView.table.cardBitmaps[0].getPixel(0, 0)));
		// Background 1 is keji.dmt.
		Bitmap keji = BitmapFactory.decodeStream(ui.getAssets().open("keji.dmt"));
		Bitmap shown = ui.panelView.table.backgroundBitmap;
		assertEquals(keji.getPixel(0, 0), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		// Hand off: 出牌 sits at the chu position.
		GongzhuTable t = ui.panelView.table;
		Table.tapButton(ui, t.chuButtonPos);
		Table.tapButton(ui, t.chuButtonPos);
		assertEquals(12, ui.GetCardCount(0));
		for (int i = 0; i < 100 && ui.GetJustOperaterIndex() != 1; i++) {
			if (Table.turn(ui)) {
				Table.tapChu(ui);
				Table.tapChu(ui);
			}
			Table.step(ui, 100);
		}
		Table.step(ui, 100);
		assertTrue(t.maleVoice);
		// Hint on: the player's next turn comes with the hint selected.
		Table.untilTurn(ui);
		assertEquals(Arrays.asList(Table.hint(ui)), t.selectedIndexes);

		// Sound off: saved, and the effects stay silent.
		screen = open(ui);
		change(screen.soundPref, false);
		back(ui);
		assertFalse(ui.soundManager.soundEnabled);
		assertFalse(ui.getSharedPreferences(MainUI.packageName, 0).getBoolean("shengyin", true));
		ShadowSoundPool effects = Shadow.extract(ui.soundManager.commonPool);
		effects.clearPlayed();
		ui.soundManager.playEffect(1);
		assertFalse(effects.wasResourcePlayed(R.raw.button));
		ui.soundManager.soundEnabled = true;
		ui.soundManager.playEffect(1);
		assertTrue(effects.wasResourcePlayed(R.raw.button));

		// The screen restored after a process restart, before the game exists, shows the choices.
		MainUI.instance = null;
		screen = Robolectric.buildActivity(TestPreferenctScreenActivity.class).setup().get();
		assertEquals("女声", screen.selfPref.getSummary());
	}
}
