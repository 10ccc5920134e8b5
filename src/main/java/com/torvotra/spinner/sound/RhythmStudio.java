/*
 * Layers a level's rhythm tracks: every track starts looping together at construction, and the
 * score multiplier picks the audible one by muting the rest. If the music volume preference is 0
 * at construction, nothing is loaded and every callback does nothing. World supplies both the
 * track list and the score, so playing() must be called each frame for the audible layer to follow
 * the multiplier.
 */
package com.torvotra.spinner.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.GameStates;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.model.Score;
import com.torvotra.spinner.model.World;

public class RhythmStudio implements GameStates, Disposable {
	private Score score;
	private World world;
	private AssetsLoader loader;
	private Array<Music> rhythms;
	private Array<String> rhythmTracks;
	private int activeTrack;
	private int numRhythms;
	private boolean disabled;

	/**
	 * Read once, when the object is created; later preference changes don't reach this class.
	 */
	private float volume = Prefs.getMusicVolume();

	public RhythmStudio(World world, AssetsLoader loader) {
		if (volume == 0) {
			disabled = true;
		} else {
			this.world = world;
			this.loader = loader;
			this.rhythmTracks = world.getLevel().getRhythmTracks();
			numRhythms = rhythmTracks.size;

			loadRhythms();
			startRhythms();
		}
	}

	private void loadRhythms() {
		AssetManager m = loader.getManager();
		rhythms = new Array<Music>(true, numRhythms);

		for (int i = 0; i < numRhythms; i++) {
			rhythms.add(m.get(rhythmTracks.get(i), Music.class));
		}

	}

	/**
	 * Starting all tracks together at volume 0 keeps them aligned, so a switch later is only a
	 * volume change; the level needs at least one track, because track 0 is unmuted.
	 */
	private void startRhythms() {
		for (int i = 0; i < rhythms.size; i++) {
			rhythms.get(i).setVolume(0);
			rhythms.get(i).setLooping(true);
			rhythms.get(i).play();
		}

		rhythms.get(0).setVolume(volume);
	}

	/**
	 * Clamps to the last track: with 3 tracks, a multiplier offset of 5 selects index 2.
	 */
	private void setActiveTrack(int multiplier) {
		activeTrack = Math.min(numRhythms - 1, multiplier);
	}

	private void switchRhythm() {
		for (int i = 0; i < rhythms.size; i++) {
			rhythms.get(i).setVolume(0);
		}

		rhythms.get(activeTrack).setVolume(volume);
	}

	@Override
	public void playing(float delta) {
		if (!disabled) {
			score = world.getScore();

			// Re-mutes the layers only on a frame where the score reports a multiplier change.
			if (score.isMulDropped() || score.isMulIncreased()
					|| score.isMulRestarted()) {
				setActiveTrack(score.getMultiplierOffset());
				Gdx.app.debug("RHYTHM", "changed to " + activeTrack);
				switchRhythm();
			}

			// While a tutorial is in non-clickable mode, the active layer drops to a third, e.g.
			// 0.9 becomes 0.3; because this runs every frame, full volume returns as soon as the
			// mode changes.
			if (world.getTuto() != null && !world.getTuto().isClickableMode()) {
				rhythms.get(activeTrack).setVolume(volume / 3);
			} else {
				rhythms.get(activeTrack).setVolume(volume);
			}
		}
	}

	@Override
	public void dead(float delta) {
		if (disabled) {

		}

	}

	@Override
	public void paused(float delta) {
		if (disabled) {

		}
	}

	/**
	 * Returns to the base layer without touching playback positions, so the layers stay in sync.
	 */
	@Override
	public void start(float delta) {
		if (!disabled) {
			for (int i = 0; i < rhythms.size; i++) {
				rhythms.get(i).setVolume(0);
			}

			rhythms.get(0).setVolume(volume);
		}
	}

	@Override
	public void restart(float delta) {
		if (disabled) {

		}
	}

	/**
	 * Pauses and resumes every track, muted ones included, so the layers remain aligned.
	 */
	@Override
	public void pause(float delta) {
		if (!disabled) {
			for (int i = 0; i < rhythms.size; i++) {
				rhythms.get(i).pause();
			}
		}
	}

	@Override
	public void resume(float delta) {
		if (!disabled) {
			for (int i = 0; i < rhythms.size; i++) {
				rhythms.get(i).play();
			}
		}

	}

	/**
	 * Leaves only the base layer audible, at half volume, e.g. 0.8 becomes 0.4.
	 */
	@Override
	public void gameover(float delta) {
		if (!disabled) {
			for (int i = 0; i < rhythms.size; i++) {
				rhythms.get(i).setVolume(0);
			}

			rhythms.get(0).setVolume(volume / 2);
		}
	}

	/**
	 * Stops the tracks without disposing them; they stay in the loader's AssetManager.
	 */
	@Override
	public void dispose() {
		if (!disabled) {
			for (int i = 0; i < rhythms.size; i++) {
				rhythms.get(i).stop();
			}
		}
	}

}
