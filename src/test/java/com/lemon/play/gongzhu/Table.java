package com.lemon.play.gongzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives MainUI under Robolectric as a player and a device do: launches it (the package signed,
 * as an installed one is), lets time pass and draws the frame that invalidate asks for, taps the
 * table where it draws its cards and buttons.
 */
final class Table {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Turns the sound setting off before a launch, so that no card sound holds up play. */
	static void mute() {
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("shengyin", false).commit();
	}

	/** Launches MainUI and waits until its loading dialog has closed. */
	static MainUI launch() {
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
				new Signature[] { new Signature("0102") };
		MainUI ui = Robolectric.buildActivity(MainUI.class).setup().get();
		for (int i = 0; i < 300 && ui.progressDialog.isShowing(); i++)
			step(ui, 100);
		return ui;
	}

	static Bitmap frame;

	/** Lets ms pass on the main thread, then draws a frame, as the device does. */
	static void step(MainUI ui, long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		View view = ui.getWindow().getDecorView();
		if (frame == null || frame.getWidth() != view.getWidth() || frame.getHeight() != view.getHeight())
			frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(frame));
	}

	static void tap(MainUI ui, float x, float y) {
		long now = SystemClock.uptimeMillis();
		ui.panelView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		ui.panelView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		step(ui, 0);
	}

	/** Taps 开始 on the start screen and waits for the player's turn. */
	static void start(MainUI ui) {
		tap(ui, ui.panelView.getWidth() * 0.5f, ui.panelView.getHeight() * 0.8f);
		untilTurn(ui);
	}

	/** Lets the machines play until the player is to play or the game is over. */
	static void untilTurn(MainUI ui) {
		for (int i = 0; i < 400 && !turn(ui) && ui.GetState() != 20; i++)
			step(ui, 250);
	}

	static boolean turn(MainUI ui) {
		return ui.GetState() == 17 && ui.IsWaiting();
	}

	/** Taps the player's card at position index of the hand (one row). */
	static void tapCard(MainUI ui, int index) {
		GongzhuTable t = ui.panelView.table;
		tap(ui, t.leftX + t.bottomStartX + index * t.bottomSpacing + 2, t.bottomRowY + t.cardHeight / 2);
	}

	/** The 出牌 image: at the pass position with the hand setting on, else at the chu position. */
	static void tapChu(MainUI ui) {
		tapButton(ui, ui.soundManager.handEnabled ? ui.panelView.table.passButtonPos : ui.panelView.table.chuButtonPos);
	}

	static void tapHuikan(MainUI ui) {
		tapButton(ui, ui.soundManager.handEnabled ? ui.panelView.table.chuButtonPos : ui.panelView.table.passButtonPos);
	}

	static void tapButton(MainUI ui, Point at) {
		tap(ui, at.x + ui.panelView.table.buttonSize.x / 2, at.y + ui.panelView.table.buttonSize.y / 2);
	}

	/** Plays the game out, the player taking the hint each turn (出牌 selects it, 出牌 plays it). */
	static void playToEnd(MainUI ui) {
		for (int i = 0; i < 200 && ui.GetState() != 20; i++) {
			untilTurn(ui);
			if (turn(ui)) {
				tapChu(ui);
				tapChu(ui);
			}
		}
		step(ui, 100);
		assertTrue(ui.GetState() == 20);
	}

	/** The newest dialog on screen whose message starts with the given text, else null. */
	static AlertDialog dialog(String message) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d instanceof AlertDialog && d.isShowing()
					&& String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith(message))
				return (AlertDialog) d;
		}
		return null;
	}

	/** Clicks a dialog's button (AlertDialog.BUTTON_POSITIVE, ...). */
	static void click(MainUI ui, AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		step(ui, 0);
	}

	/** A seat's hand as the engine gives it. */
	static byte[] hand(MainUI ui, int seat) {
		byte[] hand = new byte[ui.GetCardCount(seat)];
		ui.GetCards(seat, hand);
		return hand;
	}

	/** The card a seat has on the table, 0 for none. */
	static byte onTable(MainUI ui, int seat) {
		byte[] card = new byte[1];
		ui.GetChuCards(seat, card);
		return card[0];
	}

	/** The position in the player's hand of the card the engine hints. */
	static int hint(MainUI ui) {
		int[] out = new int[32];
		assertEquals(1, ui.GetTiShiIndex(out));
		return out[0];
	}

	/** One play through the engine: a machine's by ChuPai, or the player's hint by ChuPai2, as
	 * processState and handlePlayerPlay call them. True at the game's end. */
	static boolean playOnce(MainUI ui) {
		int code = ui.ChuPai();
		if (code == 10) {
			ui.SetSelPokers(new byte[] { hand(ui, 0)[hint(ui)] }, 1);
			assertEquals(0, ui.PeopleCanChu());
			code = ui.ChuPai2();
		}
		return code >= 0 && code <= 3;
	}

	/** What PanelView and RoundResetRunnable do after a trick's fourth card. */
	static void clearTrick(MainUI ui) {
		ui.SetMChuIndex(-1);
		ui.CleanPokerlistclean();
		ui.SetMRoundNum(0);
	}
}
