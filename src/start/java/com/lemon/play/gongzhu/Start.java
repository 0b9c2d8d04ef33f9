package com.lemon.play.gongzhu;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start under Robolectric, the app's host here: launches MainUI as a player does, waits for
 * the loading dialog, taps 开始 and lets the machines play until it is the player's turn; then
 * saves the window as target/table.png and prints the table.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void play() throws Exception {
		// The game's own logging is left out of the start's output.
		PrintStream out = System.out, err = System.err;
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		System.setErr(System.out);
		String name = RuntimeEnvironment.getApplication().getPackageName();
		// On a device the installed package is always signed; MainUI reads its signature.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(name).signatures = new Signature[] { new Signature("0102") };
		MainUI ui = Robolectric.buildActivity(MainUI.class).setup().get();
		while (ui.progressDialog.isShowing()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		View panel = ui.panelView;
		tap(panel, panel.getWidth() * 0.5f, panel.getHeight() * 0.8f);
		while (!ui.IsWaiting()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		View window = ui.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		try (FileOutputStream png = new FileOutputStream("target/table.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.setOut(out);
		System.setErr(err);
		byte[] hand = new byte[13];
		ui.GetCards(0, hand);
		StringBuilder cards = new StringBuilder();
		for (int i = 0; i < ui.GetCardCount(0); i++) {
			cards.append(" ").append("♣♥♠♦".charAt(hand[i] / 16 - 1)).append(("234567890JQKA".charAt(hand[i] % 16 - 2) + "").replace("0", "10"));
		}
		out.println("Your hand:" + cards);
		out.println("To play: seat " + ui.GetWantChutIndex() + " (0 you, 1 right, 2 opposite, 3 left)");
		out.println("Totals: you " + ui.scoreStore.getPoints() + ", right " + ui.scoreStore.getPointsOne()
				+ ", opposite " + ui.scoreStore.getPointsTwo() + ", left " + ui.scoreStore.getPointsThree());
		out.println("Screenshot: target/table.png");
	}

	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
