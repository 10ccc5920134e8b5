package com.torvotra.spinner.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.GameStates;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.view.game.GameRenderer;
import com.torvotra.spinner.view.gameMenu.GameMenuRenderer;

/**
 * The Class WorldRenderer.
 */
public class WorldRenderer implements GameStates{

	/** The info. */
	private RendererCommonInfo info;

	/** The g render. */
	private GameRenderer gRender;

	/** The m render. */
	private GameMenuRenderer mRender;

	/**
	 * Instantiates a new world renderer.
	 *
	 * @param world the world
	 * @param info the info
	 * @param loader the loader
	 * @param gameBatch the game batch
	 * @param menuBatch the menu batch
	 * @param scoreView the score view
	 */
	public WorldRenderer(World world, RendererCommonInfo info, AssetsLoader loader, SpriteBatch gameBatch, SpriteBatch menuBatch, boolean scoreView) {
		this.info = info;	
		gRender = new GameRenderer(world, loader, info, gameBatch);
		mRender = new GameMenuRenderer(world, loader, info, menuBatch, scoreView);
	}

	/**
	 * Instantiates a new world renderer.
	 *
	 * @param world the world
	 * @param info the info
	 * @param loader the loader
	 * @param gRender the g render
	 * @param menuBatch the menu batch
	 * @param scoreView the score view
	 */
	public WorldRenderer(World world, RendererCommonInfo info, AssetsLoader loader, GameRenderer gRender, SpriteBatch menuBatch, boolean scoreView) {
		this.info = info;	
		// Reuses an existing game renderer, so its camera and triangle state carry over; only the
		// menu renderer is new.
		this.gRender = gRender;
		mRender = new GameMenuRenderer(world, loader, info, menuBatch, scoreView);
	}

	/**
	 * Instantiates a new world renderer.
	 *
	 * @param world the world
	 * @param info the info
	 * @param loader the loader
	 * @param gRender the g render
	 * @param menuBatch the menu batch
	 */
	public WorldRenderer(World world, RendererCommonInfo info, AssetsLoader loader, GameRenderer gRender, SpriteBatch menuBatch) {
		// scoreView defaults to true.
		this(world, info, loader, gRender, menuBatch, true);
	}

	/**
	 * Return the input processor of the UI.
	 *
	 * @return the UI processor
	 */
	public InputAdapter getUIProcessor(){

		return mRender.getInputProcessor();
	}

	/**
	 * Set the width and height of all visual elements.
	 *
	 * @param width the width
	 * @param height the height
	 */
	public void setSize(int width, int height){

		Gdx.app.debug("SETSIZE", "w: " + width + " h: " + height + " density: " + Gdx.graphics.getDensity());
		// Must run before the renderer updates, because they read width, height and ppu from info.
		info.update(width, height);

		gRender.updateSizeChanged();
		mRender.updateSizeChanged();
	}

	/**
	 * Checks if debug mode is active.
	 *
	 * @return true, if is debug
	 */
	public boolean isDebug() {
		return info.isDebug();
	}

	/**
	 * Sets the debug.
	 *
	 * @param debug the new debug
	 */
	public void setDebug(boolean debug) {
		info.setDebug(debug);
	}
    
	/**
	 * Gets the g render.
	 *
	 * @return the g render
	 */
	public GameRenderer getgRender() {
		return gRender;
	}

	/* (non-Javadoc)
	 * @see com.torvotra.spinner.controller.GameStates#playing(float)
	 */
	@Override
	public void playing(float delta) {
		// In every state the game scene is drawn first and the menu last, so the UI stays on top.
		gRender.render(delta);
		mRender.playing(delta);
	}

	/* (non-Javadoc)
	 * @see com.torvotra.spinner.controller.GameStates#dead(float)
	 */
	@Override
	public void dead(float delta) {
		gRender.render(delta);
		// Darkening comes after the scene and before the menu, so only the scene is dimmed.
		gRender.blackScreen(delta);
		mRender.dead(delta);
	}

	/* (non-Javadoc)
	 * @see com.torvotra.spinner.controller.GameStates#paused(float)
	 */
	@Override
	public void paused(float delta) {
		gRender.render(delta);		
		// The aura is drawn before the dark overlay, so it is dimmed along with the scene.
		gRender.spinAura();
		gRender.blackScreen(delta);
		mRender.paused(delta);
	}

	/* (non-Javadoc)
	 * @see com.torvotra.spinner.controller.GameStates#start(float)
	 */
	@Override
	public void start(float delta) {
		gRender.render(delta);
		mRender.start(delta);
	}

	/* (non-Javadoc)
	 * @see com.torvotra.spinner.controller.GameStates#restart(float)
	 */
	@Override
	public void restart(float delta) {
		gRender.render(delta);
		mRender.restart(delta);
	}

	/* (non-Javadoc)
	 * @see com.torvotra.spinner.controller.GameStates#pause(float)
	 */
	@Override
	public void pause(float delta) {
		gRender.render(delta);
		gRender.blackScreen(delta);
		mRender.pause(delta);
	}

	/* (non-Javadoc)
	 * @see com.torvotra.spinner.controller.GameStates#resume(float)
	 */
	@Override
	public void resume(float delta) {
		gRender.render(delta);
		mRender.resume(delta);
	}

	/* (non-Javadoc)
	 * @see com.torvotra.spinner.controller.GameStates#gameover(float)
	 */
	@Override
	public void gameover(float delta) {
		gRender.render(delta);
		gRender.blackScreen(delta);
		mRender.gameover(delta);
	}

	/**
	 * Exit.
	 *
	 * @param delta the delta
	 */
	public void exit(float delta){
		// No menu is drawn for exit.
		gRender.render(delta);
		gRender.blackScreen(delta);
	}



}
