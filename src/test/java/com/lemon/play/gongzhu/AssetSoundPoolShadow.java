package com.lemon.play.gongzhu;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Host fidelity: Robolectric's SoundPool gives every sound loaded from an AssetFileDescriptor the
 * id 0. This gives each asset its own id, recorded under its place in the apk (name), so that a
 * test can tell which one was played.
 */
@Implements(SoundPool.class)
public class AssetSoundPoolShadow extends ShadowSoundPool {
	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) {
		return load(name(afd), priority);
	}

	static String name(AssetFileDescriptor afd) {
		return "asset@" + afd.getStartOffset();
	}
}
