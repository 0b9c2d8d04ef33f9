/*
 * Launches the activity under Robolectric and checks the first run: every image and sound is
 * loaded, the card style is picked from screen height, and the settings are offered. It then
 * checks the ad rules, which hang on two dates kept in the package's preferences. Preferences
 * persist across launches within a test, so each launch sees what the one before stored.
 */
package com.lemon.play.gongzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void firstLaunchLoadsImagesAndSoundsAndShowsTheStartScreen() {
		MainUI.initialized = false;
		MainUI ui = Table.launch();

		assertEquals(100, ui.progress);
		assertFalse(ui.progressDialog.isShowing());
		GongzhuTable table = ui.panelView.table;
		for (int i = 0; i < 54; i++)
			assertNotNull("card " + i, table.cardBitmaps[i]);
		for (int seat = 1; seat <= 8; seat++)
			assertNotNull("marker " + seat, table.getMarkerBitmap(seat));
		assertNotNull(table.cardBackBitmap);
		assertNotNull(table.chuBitmap);
		assertNotNull(table.huikanBitmap);
		// Every sound step ran: no asset failed to open.
		assertEquals(10, ui.soundManager.loadStep);
		// bgIndex stays -1 until a game starts; PlayTest checks that starting sets it.
		assertEquals(-1, ui.soundManager.bgIndex);
		assertNotNull(table.backgroundBitmap);
		// The first run picks the card style by screen height (540 here) and offers the settings.
		assertEquals(1, ui.soundManager.cardViewIndex);
		AlertDialog prompt = Table.dialog("您可以选择喜欢的扑克和背景");
		Table.click(ui, prompt, AlertDialog.BUTTON_POSITIVE);
		assertEquals(TestPreferenctScreenActivity.class.getName(),
				shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstRunCardStyleFollowsScreenHeight() {
		// Height 480 gives style 0 and 720 gives style 2, beside 540's style 1; clearing the
		// preferences makes each launch a first run again.
		int[][] heightToStyle = { { 480, 0 }, { 720, 2 } };
		for (int[] pair : heightToStyle) {
			RuntimeEnvironment.setQualifiers("w960dp-h" + pair[0] + "dp-land-mdpi");
			PreferenceManager.getDefaultSharedPreferences(Table.app()).edit().clear().commit();
			MainUI.initialized = false;
			MainUI ui = Table.launch();
			assertEquals(pair[0], ui.screenHeight);
			assertEquals(pair[1], ui.soundManager.cardViewIndex);
		}
	}

	@Test
	public void adsShowFromTheSecondDayAndCloseAfterAClickOrNineShowings() {
		MainUI ui = Table.launch();
		assertNull(ui.adLayout);
		SharedPreferences prefs = Table.app().getSharedPreferences(MainUI.packageName, 0);
		assertTrue(ui.soundManager.isFirstDayToday());
		// Backdating both stored first days to 2020 makes the next launch a later day, so it
		// attaches the ad layout to the window.
		prefs.edit().putInt("FirstYear", 2020).putInt("FirstGGYear", 2020).commit();
		assertFalse(ui.soundManager.isFirstDayToday());

		ui = Table.launch();
		assertSame(ui.getWindow().getDecorView(), ui.adLayout.getRootView());
		// After each of eight showings a close is refused (true) and the refusal message is up;
		// after the ninth the close is allowed (false).
		for (int shown = 1; shown <= 8; shown++) {
			ui.onReceiveAd(null, "");
			assertTrue(ui.onCloseAd());
		}
		assertNotNull(Table.dialog("点击一次或展示八次后可关闭"));
		ui.onReceiveAd(null, "");
		assertFalse(ui.onCloseAd());

		ui = Table.launch();
		assertTrue(ui.onCloseAd());
		// On a fresh launch with no showings, a click alone lifts the refusal.
		ui.onRealClickAd();
		assertFalse(ui.onCloseAd());

		// The ad-day date is kept apart from the first day: a new install's ad day is today.
		prefs.edit().clear().commit();
		assertTrue(ui.soundManager.isFirstGGDayToday());
		assertTrue(prefs.getInt("FirstGGYear", 0) > 2020);
		assertFalse(ui.onCloseAd());
	}
}
