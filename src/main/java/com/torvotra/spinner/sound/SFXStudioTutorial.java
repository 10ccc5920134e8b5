/*
 * Plays feedback sounds for the tutorial, polling the tutorial stages and the tutorial controller
 * on each playing frame. At most one sound plays per frame, chosen by priority: the wrong sound
 * when the controller reports no OK press, then a bad move, then a new stage, then a new step.
 * Sounds are loaded only when the saved volume is non-zero at construction, and the volume is
 * never re-read afterwards. Pause and resume act on all loaded sounds, while the other state
 * callbacks do nothing.
 */
package com.torvotra.spinner.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.GameStates;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.controller.TutorialTSController;
import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.model.TutorialStages;
import com.torvotra.spinner.model.World;

import java.util.HashMap;
import java.util.Map;

public class SFXStudioTutorial implements GameStates {

	private World world;
	private TutorialStages tuto;
	private AssetsLoader loader;
	private TutorialTSController tsController;
	private float volume;
	private TriangleList failed;

	// total of available sounds
	private Map<String, Sound> sounds;

	public SFXStudioTutorial(World world, TutorialStages tuto, TutorialTSController tsController,
			AssetsLoader loader) {
		sounds = new HashMap<String, Sound>();
		this.world = world;
		this.tuto = tuto;
		this.loader = loader;
		this.tsController = tsController;
		this.volume = Prefs.getSoundVolume();
		// With nothing loaded when muted, the later volume checks keep every call away from the
		// empty map.
		if (volume != 0f)
			loadSounds();
	}

	void loadSounds() {
		AssetManager manager = loader.getManager();
		sounds.put("sounds/tutorial/wrong_tutorial.mp3",
				manager.get("sounds/tutorial/wrong_tutorial.mp3", Sound.class));
		sounds.put("sounds/tutorial/good_tutorial.mp3",
				manager.get("sounds/tutorial/good_tutorial.mp3", Sound.class));
		sounds.put("sounds/score/Subir_mult.mp3", manager.get("sounds/score/Subir_mult.mp3", Sound.class));
		sounds.put("sounds/score/Bajar_mult.mp3", manager.get("sounds/score/Bajar_mult.mp3", Sound.class));
	}

	/**
	 * Plays the sound, retrying up to five times; returns -1 if it was never
	 * played.
	 */
	private long play(String path) {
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

	@Override
	public void playing(float delta) {
		if (volume != 0f) {
			// The else-if chain gives each check priority over the ones after it; the sound
			// repeats on every frame its condition holds, and the ids returned by play are not
			// kept.
			if (tsController.isOkPress() == false) {
				play("sounds/tutorial/wrong_tutorial.mp3");
			} else if (tuto.isBadMove())
				play("sounds/score/Bajar_mult.mp3");
			else if (tuto.isNextStage())
				play("sounds/tutorial/good_tutorial.mp3");
			else if (tuto.isNextStep())
				play("sounds/score/Subir_mult.mp3");
		}
	}

	@Override
	public void dead(float delta) {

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

	}

	@Override
	public void pause(float delta) {
		// Pausing every loaded sound also covers any cue still playing from the last frame.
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

	}
}
