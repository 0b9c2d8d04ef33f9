/*
 * Checks three rules of a MainUI launched through Table.launch: how a seat and a voice map to a
 * seat marker, how loading progress weighs the table's steps against the sound steps, and what
 * showChu records for each card of a whole game played through the engine.
 */
package com.lemon.play.gongzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Java rules that play rests on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void seatMarkersFollowTheVoiceOfEachSeat() {
		MainUI ui = Table.launch();
		int[] male = { 1, 2, 3, 4 }, female = { 5, 6, 7, 8 };
		for (int seat = 0; seat < 4; seat++) {
			assertEquals(male[seat], ui.mapSeat(seat, true));
			assertEquals(female[seat], ui.mapSeat(seat, false));
		}
		// Seat 4 with the female voice still gives marker 1.
		assertEquals(1, ui.mapSeat(4, false));
	}

	@Test
	public void progressCountsTheTableTenthThenTheSounds() {
		MainUI ui = Table.launch();
		GongzhuTable table = ui.panelView.table;
		table.loadStep = 5;
		table.loadStepCount = 20;
		// Table 5 of 20 steps is a quarter of the table's tenth: 2.5, kept as 2.
		assertEquals(2, ui.calcProgress());
		table.loadStep = 20;
		ui.soundManager.loadStep = 25;
		ui.soundManager.loadStepCount = 50;
		// Table done gives 10, and sounds 25 of 50 add half of the remaining 90, 45, for 55.
		assertEquals(55, ui.calcProgress());
	}

	@Test
	public void eachPlayedCardIsToldBySuitAndRankAndMarksTheSpecialCards() {
		MainUI ui = Table.launch();
		GongzhuTable table = ui.panelView.table;
		ui.InitData();
		ui.InitWanIndex();
		ui.PutCard();
		List<Integer> hearts = new ArrayList<>();
		for (int played = 0; played < 52; played++) {
			Table.playOnce(ui);
			int seat = ui.GetJustOperaterIndex();
			byte card = Table.onTable(ui, seat);
			// The high four bits give the suit and the low four the rank.
			int colour = card >> 4, rank = card & 15;
			// Flags are read before showChu, so a flag set by an earlier card stays expected.
			boolean ten = table.transformerFlag == 10, twelve = table.pigFlag == 12, eleven = table.sheepFlag == 11;
			table.showChu(seat, true);
			assertEquals(colour, table.suit);
			// Rank 14 is recorded as order 1.
			assertEquals(rank == 14 ? 1 : rank, table.lastMaxOrder);
			if (colour == 2)
				hearts.add(table.lastMaxOrder);
			assertEquals(ten || card == 0x1a, table.transformerFlag == 10);
			assertEquals(twelve || card == 0x3c, table.pigFlag == 12);
			assertEquals(eleven || card == 0x4b, table.sheepFlag == 11);
			// After a trick's fourth card the trick is cleared, so the next play starts a new one.
			if (ui.GetMRoundNum() == 4)
				Table.clearTrick(ui);
		}
		assertEquals(hearts, table.playedOrders);
		assertTrue(hearts.contains(1) && !hearts.contains(14));
	}
}
