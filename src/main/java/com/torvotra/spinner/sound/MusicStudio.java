/*
 * Forwards each game-state callback to an SFXStudio and then a RhythmStudio, both built from the
 * same World and AssetsLoader, so effects are always handled before music. dispose() releases both
 * studios, while goBack() reaches only the effects studio.
 */
package com.torvotra.spinner.sound;

import com.badlogic.gdx.utils.Disposable;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.GameStates;
import com.torvotra.spinner.model.World;

public class MusicStudio implements GameStates, Disposable {
	private SFXStudio sfxStudio;
	private RhythmStudio rhythmStudio;

	/**
	 * Building the RhythmStudio starts its tracks playing at once, unless the music volume
	 * preference is 0.
	 */
	public MusicStudio(World world, AssetsLoader loader) {
		sfxStudio = new SFXStudio(world, loader);
		rhythmStudio = new RhythmStudio(world, loader);
	}

	@Override
	public void dispose() {
		sfxStudio.dispose();
		rhythmStudio.dispose();
	}

	@Override
	public void playing(float delta) {
		sfxStudio.playing(delta);
		rhythmStudio.playing(delta);
	}

	@Override
	public void dead(float delta) {
		sfxStudio.dead(delta);
		rhythmStudio.dead(delta);
	}

	@Override
	public void paused(float delta) {
		sfxStudio.paused(delta);
		rhythmStudio.paused(delta);
	}

	@Override
	public void start(float delta) {
		sfxStudio.start(delta);
		rhythmStudio.start(delta);
	}

	@Override
	public void restart(float delta) {
		sfxStudio.restart(delta);
		rhythmStudio.restart(delta);
	}

	@Override
	public void pause(float delta) {
		sfxStudio.pause(delta);
		rhythmStudio.pause(delta);
	}

	@Override
	public void resume(float delta) {
		sfxStudio.resume(delta);
		rhythmStudio.resume(delta);
	}

	@Override
	public void gameover(float delta) {
		sfxStudio.gameover(delta);
		rhythmStudio.gameover(delta);
	}
	
	public void goBack(){
		sfxStudio.goBack();
	}
}
