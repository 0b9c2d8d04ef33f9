/*
 * Plays real games through the touch helpers on a launched activity, with seat 0 as the player. It
 * covers the deal and the machines' turns, selecting and playing a card, the rule dialogs, the
 * hint, the last-trick review, a trick's taker with its shown points, and a game's end. Many loops
 * tap 出牌 twice, since with nothing selected the first tap selects the hint and the second plays
 * it.
 */
package com.lemon.play.gongzhu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/**
	 * Cards of the current trick, summed over the four seats.
	 */
	static int cardsOnTable(MainUI ui) {
		int n = 0;
		for (int seat = 0; seat < 4; seat++)
			n += ui.GetChuPokerCount(seat);
		return n;
	}

	static boolean holds(MainUI ui, int card) {
		for (byte c : Table.hand(ui, 0))
			if (c == card)
				return true;
		return false;
	}

	@Test
	public void startDealsAndTheMachinesPlayUntilThePlayersTurn() {
		MainUI ui = Table.launch();
		Table.start(ui);

		assertTrue(MainUI.gameStarted);
		assertTrue(ui.soundManager.bgIndex != -1);
		assertTrue(Table.turn(ui));
		assertTrue(ui.IsBegined());
		assertEquals(0, ui.GetWantChutIndex());
		assertEquals(13, ui.GetCardCount(0));
		int inHands = 0;
		for (int seat = 0; seat < 4; seat++)
			inHands += ui.GetCardCount(seat);
		// No card is lost: 52 = held + on the table, whatever the machines played before the
		// player's turn.
		assertEquals(52, inHands + cardsOnTable(ui));
		// A first game: the holder of 2♣ led it, unless the player holds it and leads now.
		assertTrue(cardsOnTable(ui) == 0 ? holds(ui, 0x12) : ui.GetChuCheck(ui.GetCurMaxIndex()));
		// One row of 13 cards.
		assertEquals(0, ui.panelView.table.topRowCount);
		assertEquals(13, ui.panelView.table.bottomRowCount);
	}

	@Test
	public void aTappedCardRisesDropsAndIsPlayedWithChu() {
		Table.mute();
		MainUI ui = Table.launch();
		Table.start(ui);
		int index = Table.hint(ui);
		List selected = ui.panelView.table.selectedIndexes;

		// Taps toggle: the first raises the card into the selection, the second drops it, and the
		// third raises it again for 出牌 to play.
		Table.tapCard(ui, index);
		assertEquals(Arrays.asList(index), selected);
		Table.tapCard(ui, index);
		assertTrue(selected.isEmpty());
		Table.tapCard(ui, index);
		byte card = Table.hand(ui, 0)[index];
		Table.tapChu(ui);

		assertEquals(12, ui.GetCardCount(0));
		assertFalse(holds(ui, card));
		assertEquals(card, Table.onTable(ui, 0));
		assertTrue(selected.isEmpty());
		assertFalse(ui.IsWaiting());
	}

	@Test
	public void wrongPlaysShowTheirDialogAndKeepTheCard() {
		Table.mute();
		MainUI ui = Table.launch();
		Table.start(ui);
		boolean firstTrickSeen = false, suitSeen = false;
		// Up to 60 deals, restarting after each, until both refusals are seen; the 2♣ case is
		// tried only when the player leads at an empty table.
		for (int deal = 0; deal < 60 && !(firstTrickSeen && suitSeen); deal++) {
			byte[] hand = Table.hand(ui, 0);
			if (!firstTrickSeen && cardsOnTable(ui) == 0) {
				// The player leads a first game's first trick: only 2♣ may go.
				int other = hand[0] == 0x12 ? 1 : 0;
				assertEquals(13, tryCard(ui, other, "第一局游戏首轮必须出梅花2"));
				firstTrickSeen = true;
			}
			for (int turn = 0; turn < 13 && !suitSeen && Table.turn(ui); turn++) {
				hand = Table.hand(ui, 0);
				// led is 0 at an empty table, a value no suit takes (suits run 1 to 4), so the
				// break case needs a led card; off keeps the last card outside the led suit.
				int led = cardsOnTable(ui) == 0 ? 0 : Table.onTable(ui, ui.GetCurMaxIndex()) >> 4;
				int off = -1;
				boolean follows = false;
				for (int i = 0; i < hand.length; i++) {
					follows |= hand[i] >> 4 == led;
					if (hand[i] >> 4 != led)
						off = i;
				}
				if (led != 0 && follows && off >= 0) {
					// Holds the led suit but plays another.
					assertEquals(hand.length, tryCard(ui, off, "没按规则出"));
					suitSeen = true;
				} else {
					// Otherwise the hint is played and the machines play on to the next turn.
					Table.tapChu(ui);
					Table.tapChu(ui);
					Table.untilTurn(ui);
				}
			}
			ui.restart();
			Table.untilTurn(ui);
		}
		assertTrue(firstTrickSeen && suitSeen);
	}

	/** Selects the card, taps 出牌, expects the rule's dialog; returns the cards still held. */
	static int tryCard(MainUI ui, int index, String message) {
		Table.tapCard(ui, index);
		Table.tapChu(ui);
		AlertDialog dialog = Table.dialog(message);
		assertNotNull(message, dialog);
		Table.click(ui, dialog, AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		// The selection and the player's turn stay.
		assertEquals(Arrays.asList(index), ui.panelView.table.selectedIndexes);
		assertTrue(Table.turn(ui));
		ui.panelView.table.clearSelected();
		return ui.GetCardCount(0);
	}

	@Test
	public void theHintSelectsTheMachinesCardForThePlayer() {
		Table.mute();
		MainUI ui = Table.launch();
		Table.start(ui);
		// Off: nothing is selected; 出牌 with nothing selected selects the hint and plays nothing.
		assertTrue(ui.panelView.table.selectedIndexes.isEmpty());
		Table.tapChu(ui);
		assertEquals(Arrays.asList(Table.hint(ui)), ui.panelView.table.selectedIndexes);
		assertEquals(13, ui.GetCardCount(0));
		assertTrue(ui.GetTiShiAsSelect(new int[] { Table.hint(ui) }, 1));

		// With chupaitishi set, a new launch selects the hint by itself when the turn comes.
		PreferenceManager.getDefaultSharedPreferences(Table.app()).edit().putBoolean("chupaitishi", true).commit();
		ui = Table.launch();
		Table.start(ui);
		assertTrue(ui.soundManager.playHint);
		assertEquals(Arrays.asList(Table.hint(ui)), ui.panelView.table.selectedIndexes);
	}

	@Test
	public void huikanShowsTheLastTrickAndPlayGoesOn() {
		Table.mute();
		MainUI ui = Table.launch();
		Table.start(ui);
		// The player's first card will be the hint, since the loop below plays each turn with two
		// 出牌 taps.
		byte played = Table.hand(ui, 0)[Table.hint(ui)];
		// Play the turns of the first trick until the next one begins.
		for (int i = 0; i < 200 && (ui.GetCardCount(0) == 13 || ui.GetCardCount(3) == 13); i++) {
			if (Table.turn(ui)) {
				Table.tapChu(ui);
				Table.tapChu(ui);
			}
			Table.step(ui, 100);
		}
		Table.untilTurn(ui);

		// The review puts the game in state 21 and makes it wait.
		Table.tapHuikan(ui);
		assertEquals(21, ui.GetState());
		assertTrue(ui.IsWaiting());
		GongzhuTable t = ui.panelView.table;
		// Seat 0's review list holds the image of the card it played; the other seats each show an
		// image index of 0 or more.
		assertEquals(Arrays.asList(ui.GetImgIndex(played)), t.seatCardList0);
		for (List seat : Arrays.asList(t.seatCardList1, t.seatCardList2, t.seatCardList3))
			assertTrue((int) seat.get(0) >= 0);
		// After 1500 ms the review ends in state 17, as TurnEndRunnable sets it, and play resumes:
		// the player's second card leaves 11.
		Table.step(ui, 1500);
		assertEquals(17, ui.GetState());
		Table.tapChu(ui);
		Table.tapChu(ui);
		assertEquals(11, ui.GetCardCount(0));
	}

	@Test
	public void aFullTrickClearsAndItsTakerLeadsWithItsPointsShown() {
		Table.mute();
		MainUI ui = Table.launch();
		Table.start(ui);
		// Goes trick by trick, returning at the first trick that holds a scoring card.
		for (int trick = 0; trick < 13; trick++) {
			for (int i = 0; i < 200 && ui.GetMRoundNum() < 4; i++) {
				if (Table.turn(ui)) {
					Table.tapChu(ui);
					Table.tapChu(ui);
				}
				Table.step(ui, 100);
			}
			int taker = ui.GetCurMaxIndex();
			// The seat after the last to play (3 wraps to 0) led the trick, and no card of its
			// suit may outrank the taker's; if seat 3 played last, seat 0 led.
			int led = Table.onTable(ui, ui.GetJustOperaterIndex() == 3 ? 0 : ui.GetJustOperaterIndex() + 1);
			for (int seat = 0; seat < 4; seat++) {
				byte card = Table.onTable(ui, seat);
				assertTrue(card >> 4 != led >> 4 || (card & 15) <= (Table.onTable(ui, taker) & 15));
			}
			byte[] scoring = new byte[4];
			int n = 0;
			for (int seat = 0; seat < 4; seat++) {
				byte card = Table.onTable(ui, seat);
				// Scoring cards: any heart, Q♠, J♦ and 10♣, as in EngineTest.
				if (card >> 4 == 2 || card == 0x3c || card == 0x4b || card == 0x1a)
					scoring[n++] = card;
			}
			for (int i = 0; i < 50 && ui.GetMRoundNum() == 4; i++)
				Table.step(ui, 100);
			assertEquals(0, cardsOnTable(ui));
			Table.untilTurn(ui);
			// The taker leads: it is the player's turn at an empty table, or the taker led.
			assertEquals(taker == 0 ? 0 : taker, cardsOnTable(ui) == 0 ? 0 : firstOfTrick(ui));
			if (n > 0) {
				byte[] taken = new byte[16];
				int count = ui.ViewFen(taker, taken);
				// The view lists are ordered by seat (0 bottom, 1 right, 2 top, 3 left), and the
				// taker's list shows every card it has taken, the new ones included.
				List shown = Arrays.asList(t(ui).bottomViewList, t(ui).rightViewList, t(ui).topViewList,
						t(ui).leftViewList).get(taker);
				assertEquals(count, shown.size());
				for (int i = 0; i < n; i++)
					assertTrue(shown.contains(ui.GetImgIndex(scoring[i])));
				return;
			}
		}
		throw new AssertionError("no trick held a scoring card");
	}

	static GongzhuTable t(MainUI ui) {
		return ui.panelView.table;
	}

	/** The seat that led the trick on the table: the first of 0..3 after a seat without a card. */
	static int firstOfTrick(MainUI ui) {
		// (seat + 3) % 4 is the seat before; when only seats 2 and 3 hold a card, seat 1 is empty,
		// so 2 is returned; -1 if no seat fits.
		for (int seat = 0; seat < 4; seat++)
			if (ui.GetChuPokerCount(seat) == 1 && ui.GetChuPokerCount((seat + 3) % 4) == 0)
				return seat;
		return -1;
	}

	@Test
	public void theGameEndsWithItsScoresInTheTotalsAndOffersAnother() {
		Table.mute();
		MainUI ui = Table.launch();
		Table.start(ui);
		Table.playToEnd(ui);

		assertFalse(ui.IsBegined());
		int[] scores = new int[4];
		ui.GetESViewScoreFen(scores);
		// The totals start at 0 in a fresh test, so after one game they equal that game's scores.
		assertArrayEquals(scores, new int[] { ui.scoreStore.getPoints(), ui.scoreStore.getPointsOne(),
				ui.scoreStore.getPointsTwo(), ui.scoreStore.getPointsThree() });
		AlertDialog result = Table.dialog("玩家分数" + scores[0] + "\n下家分数" + scores[1]);
		assertNotNull(result);

		// 取消: the table stays at 游戏结束 and a tap offers another game.
		Table.click(ui, result, AlertDialog.BUTTON_NEUTRAL);
		Table.step(ui, 1000);
		assertEquals(20, ui.GetState());
		assertTrue(ui.panelView.settled);
		assertNull(Table.dialog("再来一局"));
		Table.tap(ui, 10, 10);
		AlertDialog again = Table.dialog("再来一局");
		assertNotNull(again);
		// Scores stay counted once.
		assertEquals(scores[0], ui.scoreStore.getPoints());

		// 再来一局: the taker of Q♠ (the leader, if nobody took it) leads the new deal.
		int pig = -1;
		for (int seat = 0; seat < 4; seat++) {
			byte[] taken = new byte[16];
			for (int i = ui.ViewFen(seat, taken) - 1; i >= 0; i--)
				if (taken[i] == 0x3c)
					pig = seat;
		}
		// pig must be found: all sixteen scoring cards end with some seat, as EngineTest checks.
		assertTrue(pig >= 0);
		Table.click(ui, again, AlertDialog.BUTTON_POSITIVE);
		Table.step(ui, 600);
		assertEquals(17, ui.GetState());
		// The Q♠ taker still holds a full hand of 13 and is the seat to lead.
		assertEquals(13, ui.GetCardCount(pig));
		assertEquals(pig, ui.GetWantChutIndex());
		// Another game adds nothing to the totals.
		assertEquals(scores[0], ui.scoreStore.getPoints());
	}
}
