/*
 * Drives asset loading frame by frame and, once the asset manager reports everything loaded,
 * replaces itself with the tutorial or the main menu. While loading it fades a logo in and out
 * once as soon as that texture is available, and only after the fade finishes shows a loading
 * percentage in a loaded font. show must run first, since it starts the loader and fetches the
 * manager, batch and tween manager that render uses.
 */
package com.torvotra.spinner.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.torvotra.spinner.GameServices.L;
import com.torvotra.spinner.Spinner;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.tween.SpriteAccessor;

/**
 * The Loading Screen where stuff will be loaded. This will also determine which screen to go from.
 * 
 * 
 */
public class LoadingScreen implements Screen
{

	private Spinner game;
	private AssetsLoader loader;
	private AssetManager manager;
	private SpriteBatch batch;
	private TextBounds bounds;
	private BitmapFont waitFont;
	private String text;
	private Sprite logoSprite;
	private TweenManager tManager;
	private float loadingTime;
	/**
	 * Set once the logo tween has been started, so the sprite and tween are not recreated every
	 * frame.
	 */
	private boolean logoDisplayed = false;
	/**
	 * Set by the tween callback when the fade finishes; the progress text waits on it, so with an
	 * empty logo path it never becomes true and no percentage is drawn.
	 */
	private boolean logoEnded = false;

	/**
	 * Constructor for the loading screen.
	 * 
	 * @param game the main game class
	 */
	public LoadingScreen(Spinner game)
	{
		this.game = game;
	}

	@Override
	public void show()
	{
		this.loader = game.getLoader();
		this.manager = loader.getManager();
		// Starts queueing assets; each render call to manager.update() then advances loading.
		game.getLoader().start();
		loadingTime = 0;
		batch = game.getMenuBatch();
		tManager = new TweenManager();
	}

	@Override
	public void render(float delta)
	{
		// update() returns true once the queue is fully loaded, and the screen is switched on that
		// same frame.
		if (manager.update())
		{
			Gdx.app.debug("LOADING TIME: ", "" + loadingTime);
			// With the tutorial not done, no finished games leads to the tutorial and up to 10
			// games to menu level 1; otherwise the menu opens on a positive Level.getNewLevel(),
			// else level 2. For example, 5 games without the tutorial gives level 1, while 11
			// games falls through to the new-level check.
			if (!Prefs.isCompletedTutorial() && Prefs.getTotalGames() < 1)
			{
				game.tutorialScreen = new TutorialScreen(game, game.getLoader(), 1);
				game.setScreen(game.tutorialScreen);
			}
			else if (!Prefs.isCompletedTutorial() && Prefs.getTotalGames() <= 10)
			{
				game.menuScreen = new MainMenuScreen(game, game.getLoader(), 1);
				game.setScreen(game.menuScreen);
			}
			else
			{
				int levelNum = Level.getNewLevel();
				if (levelNum > 0)
				{
					game.menuScreen = new MainMenuScreen(game, game.getLoader(), levelNum);
					game.setScreen(game.menuScreen);
				}
				else
				{
					game.menuScreen = new MainMenuScreen(game, game.getLoader(), 2);
					game.setScreen(game.menuScreen);
				}
			}
		}
		else
		{
			loadingTime += delta;
			Gdx.gl.glClearColor(0f, 0f, 0f, 0.5f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			if (!logoDisplayed && loader.getLogoPath().length() > 0)
			{
				if (manager.isLoaded(loader.getLogoPath()))
				{
					logoSprite = new Sprite(manager.get(loader.getLogoPath(), Texture.class));
					// The sprite starts fully transparent and centred; the tween raises alpha to 1
					// in 0.5 s, then one yoyo repeat after a 2 s delay brings it back to 0.
					logoSprite.setAlpha(0);
					logoSprite.setPosition(
							(Gdx.graphics.getWidth() - logoSprite.getWidth()) / 2,
							(Gdx.graphics.getHeight() - logoSprite.getHeight()) / 2);
					// Fade the logo in and out once, then allow the progress text
					Tween.to(logoSprite, SpriteAccessor.ALPHA, 0.5f).target(1.0f)
							.repeatYoyo(1, 2.0f).start(tManager)
							.setCallback(new TweenCallback()
							{

								@Override
								public void onEvent(int type, BaseTween<?> source)
								{
									// Runs when the whole tween, including its repeat, completes.
									logoEnded = true;
								}

							});
					logoDisplayed = true;
				}
			}
			// The tween manager must be advanced every frame, or neither the fade nor its callback
			// progresses.
			tManager.update(delta);
			if (logoSprite != null)
			{
				batch.begin();
				logoSprite.draw(batch);
				batch.end();
			}
			if (logoEnded)
			{
				// The text is skipped until the font asset itself has loaded.
				if (manager.isLoaded("175.ttf", BitmapFont.class))
				{
					waitFont = manager.get("175.ttf", BitmapFont.class);
					batch.begin();
					// Progress is scaled and truncated: a manager progress of 0.42 is shown as 42.
					text = L.anguage.format("loading",
							"" + (int) (100 * manager.getProgress()));
					// Bounds are measured on the 100 percent text so the centred position stays
					// fixed as the number changes.
					bounds = waitFont.getBounds(L.anguage.format(
							"loading", "100"));
					waitFont.draw(batch, text, (int) ((Gdx.graphics.getWidth()
							/ 2 - bounds.width / 2)), (int) ((Gdx.graphics
							.getHeight() / 2 + bounds.height / 2)));
					batch.end();
				}
			}

		}

	}

	@Override
	public void resize(int width, int height)
	{

	}

	@Override
	public void hide()
	{

	}

	@Override
	public void pause()
	{

	}

	@Override
	public void resume()
	{

	}

	@Override
	public void dispose()
	{
		// A created sprite means the logo texture was fetched, so only then is it unloaded from
		// the manager.
		if (logoSprite != null)
		{
			logoSprite = null;
			manager.unload(loader.getLogoPath());
		}
	}

}
