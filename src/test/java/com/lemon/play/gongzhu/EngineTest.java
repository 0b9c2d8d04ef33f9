/*
 * Drives the native engine on an activity that is only built, never started, dealing with the same
 * calls the game makes. It then checks rule verdicts, trick taking, scoring and the next leader.
 * All helpers share that one engine: a deal must come before any play, and playToEnd clears each
 * full trick.
 */
package com.lemon.play.gongzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The native engine, through its calls in the order the Java makes them. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	/**
	 * Suit is in the high nibble (1 clubs, 2 hearts, 3 spades, 4 diamonds, as Start prints it) and
	 * rank 2 to 14 in the low one: 0x3c is Q♠, 0x4b J♦, 0x1a 10♣.
	 */
	static final byte TWO_CLUBS = 0x12, PIG = 0x3c, SHEEP = 0x4b, TRANSFORMER = 0x1a;
	final MainUI engine = Robolectric.buildActivity(MainUI.class).get();

	/** State 10 of processState. */
	void deal() {
		engine.Clear();
		assertTrue(engine.PutCard());
		engine.SetFlag();
	}

	/**
	 * InitData and InitWanIndex first make this a first game, where the 2♣ holder leads; a deal
	 * after MangeSet has no 2♣ rule.
	 */
	void dealFirstGame() {
		engine.InitData();
		engine.InitWanIndex();
		deal();
	}

	int select(byte... cards) {
		engine.SetSelPokers(cards, cards.length);
		return engine.PeopleCanChu();
	}

	/**
	 * Clears each trick once four cards lie, so play can go on, until playOnce returns true.
	 */
	void playToEnd() {
		while (!Table.playOnce(engine))
			if (engine.GetMRoundNum() == 4)
				Table.clearTrick(engine);
	}

	@Test
	public void peopleCanChuAnswersEachCase() {
		// Redeals until ChuPai answers 10, the player's turn at the first lead, so seat 0 holds
		// 2♣.
		do {
			dealFirstGame();
		} while (engine.ChuPai() != 10);
		byte[] hand = Table.hand(engine, 0);
		byte other = hand[0] == TWO_CLUBS ? hand[1] : hand[0];
		assertEquals(-4, select());
		assertEquals(-1, select(hand[0], hand[1]));
		assertEquals(-5, select(other));
		assertEquals(0, select(TWO_CLUBS));
		assertEquals(11, engine.ChuPai2());
		assertEquals(-1, select(Table.hand(engine, 0)[0]));   // seat 1 is to play

		for (int game = 0; game < 50; game++) {
			while (true) {
				if (engine.GetMRoundNum() == 4)
					Table.clearTrick(engine);
				// Codes 0 to 3, or 0 from ChuPai2, end the loop for a new deal; 11 asks again; any
				// other code is handled as the player's turn.
				int code = engine.ChuPai();
				if (code >= 0 && code <= 3)
					break;
				if (code == 11)
					continue;
				hand = Table.hand(engine, 0);
				if (engine.GetMRoundNum() > 0) {
					int led = Table.onTable(engine, engine.GetCurMaxIndex()) >> 4;
					boolean holdsLed = false;
					byte off = 0;
					// off keeps the last card outside the led suit; when the player holds both
					// kinds, that card must get -2 and stay in the hand.
					for (byte card : hand)
						if (card >> 4 == led)
							holdsLed = true;
						else
							off = card;
					if (holdsLed && off != 0) {
						assertEquals(-2, select(off));
						engine.ChuPai2();
						assertEquals(hand.length, engine.GetCardCount(0));
						return;
					}
				}
				select(hand[Table.hint(engine)]);
				if (engine.ChuPai2() == 0)
					break;
			}
			deal();
		}
		throw new AssertionError("no turn to break the led suit");
	}

	int[] taken() {
		int[] counts = new int[4];
		for (int seat = 0; seat < 4; seat++)
			counts[seat] = engine.ViewFen(seat, new byte[16]);
		return counts;
	}

	@Test
	public void theHighestCardOfTheLedSuitTakesTheTrickAndItsTakerLeads() {
		dealFirstGame();
		int lead = engine.GetWantChutIndex();
		for (int trick = 0; trick < 13; trick++) {
			int[] before = taken();
			Table.playOnce(engine);
			assertTrue(engine.GetJustChuIsFirst());
			assertEquals(lead, engine.GetJustOperaterIndex());
			while (engine.GetMRoundNum() < 4)
				Table.playOnce(engine);
			// The taker moves only to a higher rank of the led suit; scoring counts hearts and the
			// three special cards.
			int taker = lead, scoring = 0;
			for (int seat = 0; seat < 4; seat++) {
				byte card = Table.onTable(engine, seat);
				if (card >> 4 == Table.onTable(engine, lead) >> 4 && (card & 15) > (Table.onTable(engine, taker) & 15))
					taker = seat;
				if (card >> 4 == 2 || card == PIG || card == SHEEP || card == TRANSFORMER)
					scoring++;
			}
			assertEquals(taker, engine.GetCurMaxIndex());
			int[] after = taken();
			for (int seat = 0; seat < 4; seat++)
				assertEquals(before[seat] + (seat == taker ? scoring : 0), after[seat]);
			Table.clearTrick(engine);
			assertEquals(-1, engine.GetWantChutIndex());
			for (int seat = 0; seat < 4; seat++)
				assertEquals(0, engine.GetChuPokerCount(seat));
			lead = taker;
		}
		assertFalse(engine.IsBegined());
	}

	/**
	 * heartValue is indexed by rank: 2 to 4 cost nothing, 5 to 10 cost 10, and J to A cost 20 to
	 * 50, so all thirteen make -200, which a full set turns into +200. 10♣ alone scores 50,
	 * otherwise it doubles: A♥ with 10♣ gives -100.
	 */
	static int expectedScore(byte[] taken, int n) {
		int hearts = 0, heartPoints = 0, points = 0;
		boolean transformer = false;
		int[] heartValue = { 0, 0, 0, 0, 0, -10, -10, -10, -10, -10, -10, -20, -30, -40, -50 };
		for (int i = 0; i < n; i++) {
			if (taken[i] >> 4 == 2) {
				hearts++;
				heartPoints += heartValue[taken[i] & 15];
			} else if (taken[i] == PIG) {
				points -= 100;
			} else if (taken[i] == SHEEP) {
				points += 100;
			} else if (taken[i] == TRANSFORMER) {
				transformer = true;
			}
		}
		points += hearts == 13 ? 200 : heartPoints;
		return transformer ? (n == 1 ? 50 : points * 2) : points;
	}

	@Test
	public void wholeGamesScoreTheCardsEachSeatTook() {
		boolean allHearts = false, transformerAlone = false, transformerDoubles = false;
		// Plays up to 3000 games until all hearts in one seat, 10♣ taken alone, and 10♣ doubling a
		// nonzero score have each occurred.
		for (int game = 0; game < 3000 && !(allHearts && transformerAlone && transformerDoubles); game++) {
			dealFirstGame();
			playToEnd();
			assertFalse(engine.IsBegined());
			int[] scores = new int[4];
			int scoring = 0;
			for (int seat = 0; seat < 4; seat++)
				assertEquals(0, engine.GetCardCount(seat));
			assertEquals(engine.GetESViewScoreFen(scores), scores[0]);
			for (int seat = 0; seat < 4; seat++) {
				byte[] taken = new byte[16];
				int n = engine.ViewFen(seat, taken);
				scoring += n;
				assertEquals(expectedScore(taken, n), scores[seat]);
				boolean hasTransformer = false;
				int hearts = 0;
				for (int i = 0; i < n; i++) {
					hasTransformer |= taken[i] == TRANSFORMER;
					hearts += taken[i] >> 4 == 2 ? 1 : 0;
				}
				allHearts |= hearts == 13;
				transformerAlone |= hasTransformer && n == 1;
				transformerDoubles |= hasTransformer && n > 1 && scores[seat] != 0;
			}
			// Thirteen hearts and the three specials: every scoring card ends with some seat.
			assertEquals(16, scoring);
		}
		assertTrue(allHearts && transformerAlone && transformerDoubles);
	}

	@Test
	public void aFirstGameLeadsTwoOfClubsAndPlayAgainThePigTaker() {
		dealFirstGame();
		int holder = 0;
		for (int seat = 0; seat < 4; seat++)
			for (byte card : Table.hand(engine, seat))
				if (card == TWO_CLUBS)
					holder = seat;
		assertEquals(holder, engine.GetWantChutIndex());
		Table.playOnce(engine);
		assertEquals(holder, engine.GetJustOperaterIndex());
		assertEquals(TWO_CLUBS, Table.onTable(engine, holder));
		playToEnd();
		int pig = -1;
		for (int seat = 0; seat < 4; seat++) {
			byte[] taken = new byte[16];
			for (int i = engine.ViewFen(seat, taken) - 1; i >= 0; i--)
				if (taken[i] == PIG)
					pig = seat;
		}
		// MangeSet before the deal makes the next game a follow-up, led by whoever took Q♠.
		engine.MangeSet();
		deal();
		assertEquals(pig, engine.GetWantChutIndex());
		if (engine.ChuPai() == 10) {
			byte[] hand = Table.hand(engine, 0);
			byte other = hand[0] == TWO_CLUBS ? hand[1] : hand[0];
			assertEquals(0, select(other));   // no 2♣ rule after the first game
		} else {
			assertEquals(pig, engine.GetJustOperaterIndex());
		}
	}
}
