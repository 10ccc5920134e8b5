/*
 * Plays a level's rhythm tracks one at a time and, when the score multiplier changes, hands
 * playback to another track at the same position, so the rhythm carries on without a jump.
 * setActiveTrack() must run before switchRhythm(): it records the outgoing track's position, and
 * switchRhythm() seeks the incoming track to it. lastActiveTrack stops a change that clamps to the
 * same track from seeking again. Tracks play at full volume except after gameover.
 */
package com.torvotra.spinner.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.GameStates;
import com.torvotra.spinner.model.Score;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.utils.K;

public class RhythmStudioSetPosition implements GameStates, Disposable {
	private Score score;
	private World world;
	private AssetsLoader loader;
	private Array<Music> rhythms;
	private Array<String> rhythmTracks;
	private int activeTrack, lastActiveTrack;
	private int numRhythms;
	private float activeTrackPosition;

	public RhythmStudioSetPosition(World world, AssetsLoader loader) {
		this.world = world;
		this.loader = loader;
		this.rhythmTracks = world.getLevel().getRhythmTracks();
		numRhythms = rhythmTracks.size;

		loadRhythms();
		startRhythms();
	}

	private void loadRhythms() {
		AssetManager m = loader.getManager();
		rhythms = new Array<Music>(true, numRhythms);

		for (int i = 0; i < numRhythms; i++) {
			rhythms.add(m.get(rhythmTracks.get(i), Music.class));
		}

	}

	/**
	 * Every track is started once and then all but index 0 are paused; at least one track is
	 * needed.
	 */
	private void startRhythms() {
		for (int i = 0; i < rhythms.size; i++) {
			rhythms.get(i).setLooping(true);
			rhythms.get(i).setVolume(1.0f);
			rhythms.get(i).play();
		}

		// Pause all rhythms except for the MAIN one (index 0)
		for (int i = 1; i < rhythms.size; i++) {
			rhythms.get(i).pause();
		}
	}

	/**
	 * The position is taken from the outgoing track before the index changes; with 4 tracks and an
	 * offset of 6, activeTrack becomes 3.
	 */
	private void setActiveTrack(int multiplier) {
		activeTrackPosition = rhythms.get(activeTrack).getPosition();
		activeTrack = Math.min(numRhythms - 1, multiplier);

	}

	/**
	 * Seeks after pausing the others and before play(), so the new track picks up where the old
	 * one left off.
	 */
	private void switchRhythm(float volume) {
		rhythms.get(activeTrack).setVolume(volume);
		rhythms.get(activeTrack).setLooping(true);

		for (int i = 0; i < rhythms.size; i++) {
			if (i != activeTrack) {
				rhythms.get(i).pause();
			}
		}

		rhythms.get(activeTrack).setPosition(activeTrackPosition);
		rhythms.get(activeTrack).play();
	}

	@Override
	public void playing(float delta) {
		score = world.getScore();

		if (score.isMulDropped() || score.isMulIncreased()
				|| score.isMulRestarted()) {
			setActiveTrack(score.getMultiplierOffset());

			// With 3 tracks, offsets 2 and 4 both clamp to index 2, so the second change is
			// ignored.
			if (activeTrack != lastActiveTrack) {
				Gdx.app.debug("RHYTHM", "changed to " + activeTrack);
				switchRhythm(1.0f);
				lastActiveTrack = activeTrack;
			}
		}
	}

	@Override
	public void dead(float delta) {

	}

	@Override
	public void paused(float delta) {

	}

	/**
	 * Moves back to track 0 at the current track's position.
	 */
	@Override
	public void start(float delta) {
		setActiveTrack(0);
		switchRhythm(1.0f);
	}

	@Override
	public void restart(float delta) {

	}

	@Override
	public void pause(float delta) {
		rhythms.get(activeTrack).pause();
	}

	@Override
	public void resume(float delta) {
		rhythms.get(activeTrack).play();
	}

	/**
	 * Resets lastActiveTrack so the next multiplier change away from track 0 is detected.
	 */
	@Override
	public void gameover(float delta) {
		setActiveTrack(0);
		lastActiveTrack = 0;
		switchRhythm(K.VO_RHYTHM_DEAD);
	}

	@Override
	public void dispose() {
		for (int i = 0; i < rhythms.size; i++) {
			rhythms.get(i).stop();
		}
	}

}
