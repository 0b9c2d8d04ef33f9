/*
 * Drives the options menu and the back key on a launched activity, following the point total
 * through restarts and exits, with and without a round on, and through their confirm dialogs.
 * choose prepares a fresh menu, as the framework does before showing it, and picks an item by its
 * title.
 */
package com.lemon.play.gongzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	static void choose(MainUI ui, String title) {
		RoboMenu menu = new RoboMenu();
		ui.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findMenuItem(title);
		assertNotNull(title, item);
		ui.onOptionsItemSelected(item);
		Table.step(ui, 0);
	}

	@Test
	public void menuRestartsExitsAndOpensTheSettings() {
		Table.mute();
		MainUI ui = Table.launch();
		RoboMenu menu = new RoboMenu();
		ui.onPrepareOptionsMenu(menu);
		assertEquals(2, menu.size());   // no 重新开始 on the start screen

		choose(ui, "设置");
		assertTrue(ui.IsWaiting());
		assertEquals(TestPreferenctScreenActivity.class.getName(),
				shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
		// Settings marks the game as waiting, and the settings screen never runs here to clear
		// that, so the test clears it before starting.
		ui.SetIsWaiting(false);

		Table.start(ui);
		Table.playToEnd(ui);
		int total = ui.scoreStore.getPoints();
		// No round on: 重新开始 costs 10 points and deals again at once.
		choose(ui, "重新开始");
		Table.step(ui, 300);
		assertEquals(total - 10, ui.scoreStore.getPoints());
		// Hand plus table is 13 for seat 0 whether or not it has played yet in the new deal.
		assertEquals(13, ui.GetCardCount(0) + ui.GetChuPokerCount(0));
		assertTrue(ui.IsBegined());

		// A round on: it asks first; 取消 leaves the round, 确定 restarts it.
		Table.untilTurn(ui);
		choose(ui, "重新开始");
		AlertDialog ask = Table.dialog("重新开始要扣除相应积分");
		Table.click(ui, ask, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(total - 10, ui.scoreStore.getPoints());
		// Cancelling keeps the player's turn in the same round.
		assertTrue(Table.turn(ui));
		choose(ui, "重新开始");
		Table.click(ui, Table.dialog("重新开始要扣除相应积分"), AlertDialog.BUTTON_POSITIVE);
		Table.step(ui, 300);
		// Confirming takes a second 10 points, leaving total - 20.
		assertEquals(total - 20, ui.scoreStore.getPoints());
		assertEquals(13, ui.GetCardCount(0) + ui.GetChuPokerCount(0));

		// 退出 with a round on asks, and takes the 10 points when confirmed.
		choose(ui, "退出");
		Table.click(ui, Table.dialog("当前局未结束"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(total - 30, ui.scoreStore.getPoints());
		assertTrue(ui.isFinishing());
	}

	@Test
	public void backKeyAsksBeforeExitingAndWarnsOfTheDeduction() {
		MainUI ui = Table.launch();
		// onKeyDown consumes back; with no round on, the prompt only asks to exit, and cancelling
		// leaves the activity running.
		assertTrue(ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog ask = Table.dialog("确定要退出吗");
		Table.click(ui, ask, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ui.isFinishing());

		Table.start(ui);
		ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Table.click(ui, Table.dialog("当前局未结束，退出要扣除相应积分"), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ui.isFinishing());
		assertTrue(Table.turn(ui));
		ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Table.click(ui, Table.dialog("当前局未结束，退出要扣除相应积分"), AlertDialog.BUTTON_POSITIVE);
		// The total was 0 at launch, so one confirmed exit with a round on leaves -10.
		assertEquals(-10, ui.scoreStore.getPoints());
		assertTrue(ui.isFinishing());

		// The total persists into a new launch; exiting with no round on finishes the activity and
		// takes nothing, so the total stays -10.
		ui = Table.launch();
		ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Table.click(ui, Table.dialog("确定要退出吗"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(ui.isFinishing());
		assertEquals(-10, ui.scoreStore.getPoints());
	}
}
