/*
 * Drives the game menu overlay by passing each game-state callback on to a GameUI and, when asked
 * for, to a ScoreRenderer, all sharing one SpriteBatch. The score renderer exists only when
 * showValsInTop is true, so every callback checks it for null. The score is drawn before the UI,
 * so the UI lands on top. updateSizeChanged refits the camera to the sizes in info and gives its
 * projection to the shared batch.
 */
package com.torvotra.spinner.view.gameMenu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.GameStates;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.view.RendererCommonInfo;

public class GameMenuRenderer implements GameStates 
{
	private ScoreRenderer scRender;
	private RendererCommonInfo info;

	private OrthographicCamera cam;
	private GameUI gUI;
	private SpriteBatch batch;

	public GameMenuRenderer(World w, AssetsLoader l, RendererCommonInfo info, SpriteBatch batch, boolean showValsInTop)
	{
		this.info = info;
		this.batch = batch;
		
		cam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		gUI = new GameUI(w, l,  info, batch);

		
		if(showValsInTop)
			scRender = new ScoreRenderer(w, l, info, batch);
	}

    /**
     * Defaults to showing the score at the top.
     */
    public GameMenuRenderer(World w, AssetsLoader l, RendererCommonInfo info, SpriteBatch batch)
    {
        this(w, l, info, batch, true);
    }

	/**
	 * The GameUI stage is what receives touches and clicks.
	 */
	public InputAdapter getInputProcessor()
	{
		return gUI.getStage();
	}

	/**
	 * Call after a resize once info holds the new size. It resets the batch projection, so the
	 * batch draws in screen-sized units with the origin at bottom-left.
	 */
	public void updateSizeChanged()
	{
		updateCam();
		
		batch.setProjectionMatrix(cam.combined);
	
		if(scRender != null)
		scRender.update();
	}
	
	private void updateCam()
	{
		// Passing false keeps y pointing up, and the visible area is width × height.
		cam.setToOrtho(false, info.getWidth(), info.getHeight());
		cam.position.set(info.getWidth() / 2f, info.getHeight() / 2f, 0);
		cam.update();
	}
	
	/**
	 * Every callback below uses the same order: score first, then the UI.
	 */
	@Override
	public void playing(float delta)
	{
	        if(scRender != null)
		scRender.playing(delta);
		
		gUI.playing(delta);
	}

	@Override
	public void dead(float delta)
	{
	        if(scRender != null)
		scRender.dead(delta);
	
		gUI.dead(delta);
	}

	@Override
	public void paused(float delta)
	{
	        if(scRender != null)
		scRender.paused(delta);
		
		gUI.paused(delta);
	}

	@Override
	public void start(float delta)
	{
	        if(scRender != null)
		scRender.start(delta);
		
		gUI.start(delta);
	}

	@Override
	public void restart(float delta)
	{
	        if(scRender != null)
		scRender.restart(delta);
			
		gUI.restart(delta);
	}

	@Override
	public void pause(float delta)
	{
	        if(scRender != null)
		scRender.pause(delta);
		
		gUI.pause(delta);
	}

	@Override
	public void resume(float delta)
	{
	        if(scRender != null)
		scRender.resume(delta);
		
		gUI.resume(delta);
	}

	@Override
	public void gameover(float delta)
	{
	        if(scRender != null)
		scRender.gameover(delta);
		
		gUI.gameover(delta);
	}

}
