/*
 * The application entry point. It holds the ad, billing and action resolvers passed in at
 * construction. create sets logging, checks saved stats against the version, registers tween
 * accessors, builds the sprite batches, cameras and asset loader, and then starts on the loading
 * screen. The other screens live in public fields that disposeScreens clears, and dispose releases
 * the batches and the asset manager.
 */
package com.torvotra.spinner;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.torvotra.spinner.Ads.AdsResolver;
import com.torvotra.spinner.Billing.BillingResolver;
import com.torvotra.spinner.GameServices.ActionResolver;
import com.torvotra.spinner.GameServices.L;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.VersionController;
import com.torvotra.spinner.screens.LoadingScreen;
import com.torvotra.spinner.tween.ActorAccessor;
import com.torvotra.spinner.tween.FontAccessor;
import com.torvotra.spinner.tween.MusicAccessor;
import com.torvotra.spinner.tween.SpriteAccessor;

public class Spinner extends Game {    
    /**
     * With these values VERSION is "v1.1.1" and TITLE is "Spinner v1.1.1".
     */
    public static final int vMajor = 1, vMinor = 1, vReleaseStatus = 1;
    public static final String VERSION = "v"+vMajor+"."+vMinor+"."+vReleaseStatus;
    public static final String TITLE = "Spinner "+VERSION;
     
    public AdsResolver adsResolver;
    public BillingResolver billResolver;
    public ActionResolver actionResolver;
    OrthographicCamera gameCam, uiCam;
    private SpriteBatch gameBatch, menuBatch;
    
    private AssetsLoader loader;
    
    public Screen gameScreen, menuScreen, loadingScreen, tutorialScreen;
           
	@Override
    public void create() {
        // Only errors are logged, so every Gdx.app.debug call in the game prints nothing unless
        // the level is raised.
        Gdx.app.setLogLevel(Application.LOG_ERROR);                
        
        VersionController.checkResetStats();
        
        // Accessors must be registered before any tween targets these types, which is why
        // registration runs before any screen is created.
        Tween.registerAccessor(Actor.class, new ActorAccessor());
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        Tween.registerAccessor(BitmapFont.class, new FontAccessor());
		Tween.registerAccessor(Music.class, new MusicAccessor());
    	
        gameBatch = new SpriteBatch();
        menuBatch = new SpriteBatch();
        // Both cameras start with the current window size in pixels.
        gameCam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        uiCam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                        
        loader = new AssetsLoader();
                
        // The loading screen is built after the loader exists, because it receives this game
        // object and can reach the loader through getLoader.
        loadingScreen = new LoadingScreen(this);
        setScreen(loadingScreen);
        
        L.config();
    }
	
	/**
	 * Disposes and nulls every screen field except the one passed in, so the screen about to be
	 * kept survives. Passing null disposes all of them.
	 */
	public void disposeScreens(Screen except) {
		if (gameScreen != null && gameScreen != except) {
			gameScreen.dispose();
			gameScreen = null;		
			Gdx.app.debug("SCREENS", "disposed game screen");
		}
		if (menuScreen != null && menuScreen != except) { 
			menuScreen.dispose();
			menuScreen = null;
			Gdx.app.debug("SCREENS", "disposed menu screen");
		}
		if (tutorialScreen != null && tutorialScreen != except) {
			tutorialScreen.dispose();
			tutorialScreen = null;
			Gdx.app.debug("SCREENS", "disposed tutorial screen");
		}
		if (loadingScreen != null && loadingScreen != except) {
			loadingScreen.dispose();
			loadingScreen = null;
			Gdx.app.debug("SCREENS", "disposed loading screen");
		}
	}

    /**
     * The resolvers are only stored here. Graphics and assets are not set up until create is
     * called.
     */
    public Spinner(ActionResolver aResolver, AdsResolver adsResolver, BillingResolver billResolver) {
        this.actionResolver = aResolver;
        this.adsResolver = adsResolver;
        this.billResolver = billResolver;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }
    
    @Override
    public void render() {       
        super.render();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void dispose() {
        // The asset manager is disposed last, after the batches, and this frees every asset it
        // loaded.
        super.dispose();
        gameBatch.dispose();
        menuBatch.dispose();
        loader.getManager().dispose();        
    }

    public SpriteBatch getGameBatch() {
        return gameBatch;
    }
    
    public SpriteBatch getMenuBatch() {
        return menuBatch;
    }
    
    /**
     * The UI and the menu use the same SpriteBatch instance.
     */
    public SpriteBatch getUiBatch() {
        return menuBatch;
    }

    public AssetsLoader getLoader() {
        return loader;
    }



}
