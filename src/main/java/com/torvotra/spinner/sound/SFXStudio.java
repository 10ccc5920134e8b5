/*
 * Turns the world's state, polled once per frame, into sound effects: score multiplier changes, a
 * countdown warning before the side change, and per-triangle events chosen by triangle type.
 * Sounds are fetched from the loader's AssetManager into a path-keyed map only when the saved
 * volume is non-zero, and each public entry point checks that volume before touching them. Play
 * ids of long-running sounds are kept, per slidable triangle and for the tic toc, so later frames
 * can repitch or stop exactly that instance. Triangles are flagged with setEndSound once their
 * final sound is handled, so it is not replayed on later frames.
 */
package com.torvotra.spinner.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.GameStates;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.model.Score;
import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.model.triangles.Triangle;
import com.torvotra.spinner.model.triangles.TriangleBreakable;
import com.torvotra.spinner.model.triangles.TriangleSlidable;
import com.torvotra.spinner.utils.K;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SFXStudio implements GameStates, Disposable {

	private World world;
	private AssetsLoader loader;
	private float volume;
	private Score score;
	private String slPress, slNoBreak, slBreak, boBounce;
	private List<String> brHits;
	// total of available sounds
	private Map<String, Sound> sounds;

	/**
	 * Keeps a Map of triangles & existing SLIDABLE sounds to later adjust its pitch
	 * track
	 **/
	private Map<Triangle, Long> playingTriangleSounds;
	/**
	 * -1 means no tic toc is active; otherwise it holds the id that handleChanges later stops.
	 */
	private long ticTocSoundId = -1;

	public SFXStudio(World world, AssetsLoader loader) {
		sounds = new HashMap<String, Sound>();
		playingTriangleSounds = new HashMap<Triangle, Long>();
		this.world = world;
		this.loader = loader;
		// Read once here; only restart re-reads it, so pause, resume, gameover and dispose act on
		// the value from the last construction or restart.
		this.volume = Prefs.getSoundVolume();
		// we load sounds only if needed
		if (volume != 0f) {
			// AssetManager.get throws if a path was not loaded, so the loader must have finished
			// these assets before this constructor runs.
			loadSounds();
			assignSounds();
		}
	}

	void loadSounds() {
		AssetManager manager = loader.getManager();
		sounds.put("sounds/score/Bajar_mult.mp3", manager.get("sounds/score/Bajar_mult.mp3", Sound.class));
		sounds.put("sounds/score/Bajar_mult_mucho.mp3",
				manager.get("sounds/score/Bajar_mult_mucho.mp3", Sound.class));
		sounds.put("sounds/score/Subir_mult.mp3", manager.get("sounds/score/Subir_mult.mp3", Sound.class));
		sounds.put("sounds/slidable/Slideable_press.mp3",
				manager.get("sounds/slidable/Slideable_press.mp3", Sound.class));
		sounds.put("sounds/slidable/Slideable_break.mp3",
				manager.get("sounds/slidable/Slideable_break.mp3", Sound.class));
		sounds.put("sounds/slidable/Slideable_no_break.mp3",
				manager.get("sounds/slidable/Slideable_no_break.mp3", Sound.class));
		sounds.put("sounds/bouncer/Rebote_1.mp3", manager.get("sounds/bouncer/Rebote_1.mp3", Sound.class));
		sounds.put("sounds/breakable/Breakable_1.mp3",
				manager.get("sounds/breakable/Breakable_1.mp3", Sound.class));
		sounds.put("sounds/breakable/Breakable_2.mp3",
				manager.get("sounds/breakable/Breakable_2.mp3", Sound.class));
		sounds.put("sounds/breakable/Breakable_0.mp3",
				manager.get("sounds/breakable/Breakable_0.mp3", Sound.class));
		sounds.put("sounds/patronzoom/zoom.mp3", manager.get("sounds/patronzoom/zoom.mp3", Sound.class));
		sounds.put("sounds/Tictoc1.mp3", manager.get("sounds/Tictoc1.mp3", Sound.class));
	}

	/**
	 * The paths must match keys put by loadSounds. brHits is indexed by a breakable's hits left,
	 * so index 0 is the final break sound.
	 */
	void assignSounds() {
		slPress = "sounds/slidable/Slideable_press.mp3";
		slNoBreak = "sounds/slidable/Slideable_no_break.mp3";
		slBreak = "sounds/slidable/Slideable_break.mp3";
		brHits = new ArrayList<String>();
		brHits.add("sounds/breakable/Breakable_0.mp3");
		brHits.add("sounds/breakable/Breakable_1.mp3");
		brHits.add("sounds/breakable/Breakable_2.mp3");
		boBounce = "sounds/bouncer/Rebote_1.mp3";
	}

	/**
	 * Each flag is checked on its own, so a drop and an increase reported in the same frame both
	 * sound.
	 */
	public void handleScore(float delta) {
		score = world.getScore();

		if (score.isMulDropped() && play("sounds/score/Bajar_mult.mp3") == -1)
			Gdx.app.error("SOUND", "dropped sound not played");

		if (score.isMulIncreased()) {
			if (play("sounds/score/Subir_mult.mp3") == -1)
				Gdx.app.error("SOUND", "increased sound not played");
		}

		if (score.isMulRestarted()) {
			if (play("sounds/score/Bajar_mult_mucho.mp3") == -1)
				Gdx.app.error("SOUND", "restarted sound not played");
		}
	}

	public void handleChanges(float delta) {
		// if the change direction is soon to come (2 sec or less we start to
		// play the tic toc)
		if (world.gettChangeDirectionLeft() < K.T_WARNING_CHANGE_SIDE) {
			// if already isn't playing the tic toc
			if (ticTocSoundId == -1) {
				// The tic toc plays once, not in a loop; the id stays set until the time left
				// rises back above the warning threshold, so it is not restarted while the warning
				// lasts.
				ticTocSoundId = play("sounds/Tictoc1.mp3");
				if (ticTocSoundId == -1)
					Gdx.app.error("SOUND", "TIC TOC not played");
			} // else is already playing
		} else // stop the sound if not needed
		if (ticTocSoundId != -1) {
			// Stopping by id affects only this instance, not other plays of the same sound.
			sounds.get("sounds/Tictoc1.mp3").stop(ticTocSoundId);
			ticTocSoundId = -1;
		}
	}

	public void defaultBehaviour(float delta) {
		// Muted: only the endSound flag is set, so broken triangles are still marked as handled.
		if (volume == 0)
			// when muted, broken triangles are only marked as done with their sound
			for (TriangleList tl : world.getTriangles())
				for (Triangle t : tl.getTriangles())
					if (t.isBroken())
						t.setEndSound(true);
					else
						;
		else {
			handleScore(delta);
			handleChanges(delta);
			for (TriangleList tl : world.getTriangles()) {
				for (Triangle t : tl.getTriangles()) {
					switch (t.getType()) {
					case BREAKABLE:
						TriangleBreakable tBr = (TriangleBreakable) t;
						if (tBr.isBroken() && !tBr.isEndSound()) {

							// Flagged before playing, so a failed play is logged once and not
							// retried on the next frame.
							t.setEndSound(true);
							long soundId = play(brHits.get(0));

							if (soundId == -1) {
								Gdx.app.error("SOUND", "breakable sound not played");
								// Skips the bonus repitch, since there is no valid id to change.
								continue;
							}
							if (tBr.getSubtype() == TriangleList.Type.BONUS) {
								int num = tl.getTriangles().size();
								// Pitch rises with the list's size: a bonus list holding 4
								// triangles gives 1 + 0.05 * 4 = 1.2.
								sounds.get(brHits.get(0)).setPitch(soundId, 1f + 0.05f * num);
							}

						}
						else if (!tBr.isBroken() && tBr.isJustHit()) {
							// getHitsLeft must be 0, 1 or 2 to index brHits; any other value
							// throws.
							if (play(brHits.get(tBr.getHitsLeft())) == -1)
								Gdx.app.error("SOUND", "breakable sound not played");
						}
						break;
					case SLIDABLE:
						TriangleSlidable trSlide = (TriangleSlidable) t;
						Sound selected = sounds.get(slPress);

						if (trSlide.isStartDragging() && playingTriangleSounds.get(trSlide) == null) {
							// the id of the sound is kept in a map
							playingTriangleSounds.put(trSlide, loop(slPress, 0.5f));
							if (playingTriangleSounds.get(trSlide) == -1)
								Gdx.app.error("SOUND", "slidable sound not played");
							selected.setLooping(playingTriangleSounds.get(trSlide), true);
							// Clearing the flag keeps this branch from running again for the same
							// drag.
							trSlide.setStartDragging(false);
						}
						// the sound is playing and we need to change its pitch
						else if (playingTriangleSounds.get(trSlide) != null) {

							if (trSlide.isInside()) {
								float covered = trSlide.calculateCovered();
								long soundId = playingTriangleSounds.get(trSlide);
								// Pitch goes from 0.5 up to 2.0 as covered goes from 0 to 100; for
								// example covered 50 gives 0.5 + 75 / 100 = 1.25.
								selected.setPitch(soundId, 0.5f + (1.5f * covered) / 100);
								continue;
							} // stop sound or play depending
							// Once the triangle is no longer inside, the loop is removed from the
							// map and stopped, then one outcome sound plays: the no-break sound
							// for a failed cover, the break sound for a broken triangle.
							long soundId = playingTriangleSounds.remove(trSlide);
							selected.stop(soundId);
							if (trSlide.isFailedCovering()) {
								// Played directly on the Sound, so unlike play() there is no
								// retry.
								if (sounds.get(slNoBreak).play(volume) == -1)
									Gdx.app.error("SOUND", "slidable no break sound not played");
							} else {
								if (trSlide.isBroken()) {
									if (sounds.get(slBreak).play(volume) == -1)
										Gdx.app.error("SOUND", "slidable break sound not played");
									trSlide.setEndSound(true);
								}
								else
									Gdx.app.error("SOUNDS", "slidable error");
							}
						}
						break;
					case CHANGESPEED:
						if (t.isBroken() && !t.isEndSound()) {
							if (play("sounds/patronzoom/zoom.mp3") == -1)
								Gdx.app.error("SOUND", "changespeed sound not played");
							t.setEndSound(true);
						}
						break;
					case BOUNCER:
						// A broken bouncer is silent; while not broken, the bounce sound plays on
						// every frame the triangle reports being inside.
						if (t.isBroken())
							t.setEndSound(true);
						else if (t.isInside()) {
							if (play(boBounce) == -1)
								Gdx.app.error("SOUND", "bouncer sound not played");
						}
						break;
					default:
						if (t.isBroken())
							t.setEndSound(true);
						break;
					}
				}

			}
		}
	}

	/**
	 * Plays the sound, retrying up to five times; returns -1 if it was never
	 * played.
	 */
	private long play(String path) {
		// Sound.play returns -1 when no instance could start; up to five attempts are made, each
		// failure logged with its attempt number.
		for (int i = 1; i <= 5; i++) {
			long id = sounds.get(path).play(volume);
			// if the sound wasn't played (error), iterate again.
			if (id < 0) {
				Gdx.app.error("SOUND", path + " not played, retry: " + i + " id: " + id);
			} else
				return id;
		}
		return -1;
	}

	private long loop(String path, float pitch) {
		for (int i = 1; i <= 5; i++) {
			// The third argument is pan, and 1 places the sound fully right.
			long id = sounds.get(path).play(volume, pitch , 1);
			if (id < 0)
				Gdx.app.error("SOUND", path + " not played, retry: " + i + " id: " + id);
			else {
				// Looping is set on the returned id, so only this instance repeats.
				sounds.get(path).setLooping(id, true);
				return id;
			}
		}
		return -1;

	}

	@Override
	public void playing(float delta) {
		defaultBehaviour(delta);
	}

	@Override
	public void dead(float delta) {
		defaultBehaviour(delta);
	}

	@Override
	public void paused(float delta) {
	}

	@Override
	public void start(float delta) {
		;
	}

	@Override
	public void restart(float delta) {
		// Re-reading the volume lets a setting changed since construction take effect here.
		this.volume = Prefs.getSoundVolume();
		if (this.volume != 0f) {
			// A game started muted has loaded nothing yet.
			if (sounds.isEmpty()) {
				loadSounds();
				assignSounds();
			}

			// Stops every instance of every loaded sound, and resetting the id lets handleChanges
			// start the tic toc afresh.
			for (Sound so : sounds.values())
				so.stop();
			ticTocSoundId = -1;
		}
	}

	@Override
	public void pause(float delta) {
		if (volume != 0f)
			for (Sound so : sounds.values())
				so.pause();
	}

	@Override
	public void resume(float delta) {
		if (volume != 0f)
			for (Sound so : sounds.values())
				so.resume();
	}

	@Override
	public void gameover(float delta) {
		if (volume != 0f) {
			for (Sound so : sounds.values())
				so.stop();
			// The game-over cue reuses the slidable no-break sound after everything else is
			// stopped.
			if (sounds.get(slNoBreak).play(volume) == -1)
				Gdx.app.error("SOUND", "gameover sound not played");
		}
	}

	/**
	 * Play sound of going back to menu
	 */
	public void goBack() {
		// sounds are not loaded when muted
		if (volume != 0f)
			if (sounds.get(slNoBreak).play(volume) == -1)
				Gdx.app.error("SOUND", "gameover sound not played");
	}

	@Override
	public void dispose() {
		// Only the slidable loop and the tic toc are stopped; the Sound objects are not disposed
		// here, as they were obtained from the loader's AssetManager.
		if (volume != 0f) {
			sounds.get(slPress).stop();
			sounds.get("sounds/Tictoc1.mp3").stop();
		}

	}
}
