/*
 * Plays the looping main-menu track and three menu sound effects, with volumes read from Prefs.
 * start() and stop() fade the track in and out over 0.25 seconds through a TweenManager that
 * advances only when update(delta) is called. Without that per-frame call the fades never
 * progress, and stop() never reaches the callback that halts the track. Sound effects play at
 * soundVolume, which is set only by setVolume(), also run from start(), or by setSoundVolume().
 */
package com.torvotra.spinner.sound;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.tween.MusicAccessor;

public class MainMenuMusic {
	private float musicVolume, soundVolume;
	private Music rhythm;
	private TweenManager tManager;

	// Sounds
	private Sound buttonHit;
	private Sound enterHit;
	private Sound purchaseHit;

	public MainMenuMusic(AssetsLoader loader) {
		rhythm = loader.getManager().get("sounds/menu/Menu.mp3", Music.class);
		musicVolume = Prefs.getMusicVolume();

		tManager = new TweenManager();

		buttonHit = loader.getManager().get("sounds/menu/hit.mp3", Sound.class);
		enterHit = loader.getManager().get("sounds/menu/enter.mp3",
				Sound.class);
		purchaseHit = loader.getManager().get(
				"sounds/tutorial/good_tutorial.mp3", Sound.class);

	}

	/**
	 * Re-reads both volumes from Prefs but applies only the music one right away; the effects pick
	 * up soundVolume on their next play call.
	 */
	public void setVolume() {
		musicVolume = Prefs.getMusicVolume();
		soundVolume = Prefs.getSoundVolume();

		rhythm.setVolume(musicVolume);
	}

	public void setMusicVolume(float vol) {
		this.musicVolume = vol;
		rhythm.setVolume(vol);
	}

	public void setSoundVolume(float vol) {
		this.soundVolume = vol;
	}

	public void hitButton() {
		buttonHit.play(soundVolume);
	}

	public void hitEnter() {
		enterHit.play(soundVolume);
	}

	public void hitPurchase() {
		purchaseHit.play(soundVolume);
	}

	public void start() {
		// A fade-out still running from stop() would stop the music just started.
		tManager.killTarget(rhythm);
		setVolume();

		// Snaps the volume to 0 and then tweens it up to musicVolume, so the track fades in
		// instead of starting at full level; play() comes after, so playback begins silent.
		Timeline.createSequence()
				.push(Tween.set(rhythm, MusicAccessor.VOLUME).cast(Music.class).target(0.0f))
				.push(Tween.to(rhythm, MusicAccessor.VOLUME, 0.25f).cast(Music.class)
						.target(musicVolume)).start(tManager);

		rhythm.play();
		rhythm.setLooping(true);
	}

	/**
	 * Fades from musicVolume down to 0; the callback runs when the timeline completes, which is
	 * the tween library's default trigger, and only then is the track stopped.
	 */
	public void stop() {
		Timeline.createSequence()
				.push(Tween.set(rhythm, MusicAccessor.VOLUME).target(musicVolume).cast(Music.class))
				.push(Tween.to(rhythm, MusicAccessor.VOLUME, 0.25f).cast(Music.class).target(0))
				.start(tManager).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						rhythm.stop();
					}
				});
	}

	/**
	 * Must run every frame while the menu is active, because both fades and the stop callback
	 * advance only here.
	 */
	public void update(float delta) {
		tManager.update(delta);
	}

	public float getMusicVolume() {
		return musicVolume;
	}

	public float getSoundVolume() {
		return soundVolume;
	}
}
