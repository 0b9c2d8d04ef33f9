/*
 * Checks which pools and assets the sound manager plays for a card that leads a trick: a voice
 * line for certain suit and rank pairs, otherwise a suit clip and a rank clip. Played paths come
 * from Robolectric's SoundPool shadow, and clear resets all four card and voice pools before each
 * case, so a check sees only the last call.
 */
package com.lemon.play.gongzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;

import com.lemon.sound.SoundManager;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	MainUI ui;

	boolean played(SoundPool pool, String asset) throws IOException {
		ShadowSoundPool shadow = Shadow.extract(pool);
		// The asset is opened as a file descriptor and named the way the shadow recorded it.
		return shadow.wasPathPlayed(AssetSoundPoolShadow.name(ui.getAssets().openFd(asset)));
	}

	void clear() {
		for (SoundPool pool : new SoundPool[] { ui.soundManager.manCardPool, ui.soundManager.manVoicePool,
				ui.soundManager.womanCardPool, ui.soundManager.womanVoicePool })
			((ShadowSoundPool) Shadow.extract(pool)).clearPlayed();
	}

	@Test
	public void aLeadPlaysItsVoiceLineElseSuitThenRank() throws IOException {
		ui = Table.launch();
		// The game's first card leads its trick.
		ui.InitData();
		ui.InitWanIndex();
		ui.PutCard();
		// 10 means the engine waits for the player, so one card is set and ChuPai2 plays it.
		if (ui.ChuPai() == 10) {
			ui.SetSelPokers(new byte[] { 0x12 }, 1);
			assertEquals(11, ui.ChuPai2());
		}
		// The voice lines below are the ones for a card that leads.
		assertTrue(ui.GetJustChuIsFirst());
		SoundManager sounds = ui.soundManager;
		String[][] lines = { { "4", "5", "man/fangyang.wav" }, { "4", "1", "man/qianyang.wav" },
				{ "3", "11", "man/gongzhu.wav" }, { "2", "8", "man/fenhong.wav" } };
		for (String[] line : lines) {
			clear();
			sounds.playManCardSound(Integer.parseInt(line[0]), Integer.parseInt(line[1]));
			assertTrue(line[2], played(sounds.manVoicePool, line[2]));
		}
		// The sheep is out: a low diamond lead is told as a plain card, suit then rank.
		ui.panelView.table.sheepFlag = 11;
		clear();
		sounds.playManCardSound(4, 5);
		assertFalse(played(sounds.manVoicePool, "man/fangyang.wav"));
		assertTrue(played(sounds.manCardPool, "man/fangpian.wav"));
		assertTrue(played(sounds.manCardPool, "man/5.wav"));
		clear();
		// A woman's card sounds come only from the woman's pools.
		sounds.playWomanCardSound(1, 1);
		assertTrue(played(sounds.womanCardPool, "woman/meihua.wav"));
		assertTrue(played(sounds.womanCardPool, "woman/1.wav"));
		assertFalse(played(sounds.manCardPool, "man/1.wav"));
	}
}
