/*
 * Runs one play session by dispatching on the game state stored in the world each frame, calling
 * the renderer, music, controller, spawner and difficulty objects in turn. Transient states last
 * one frame: RESTART moves to START, START and RESUME to PLAYING, PAUSE to PAUSED and GAMEOVER to
 * DEAD, while PLAYING, PAUSED and DEAD persist until input or a collaborator changes the state.
 * EXIT, or back/escape outside play, submits the score and hands the shared world to a new main
 * menu screen. show must run before render, resize, dispose or any input, since it creates the
 * renderer, music and input references they use.
 */
package com.torvotra.spinner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.torvotra.spinner.Ads.AdsController;
import com.torvotra.spinner.Spinner;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.GameStates;
import com.torvotra.spinner.controller.GameStates.GameState;
import com.torvotra.spinner.controller.InputController;
import com.torvotra.spinner.controller.LevelDifficultyController;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.controller.TSController;
import com.torvotra.spinner.controller.TriangleSpawner;
import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.sound.MusicStudio;
import com.torvotra.spinner.view.RendererCommonInfo;
import com.torvotra.spinner.view.WorldRenderer;
import com.torvotra.spinner.view.game.GameRenderer;

/**
 * The game screen for the Game State, this will also handle the process of states.
 * 
 * 
 */
public class GameScreen implements Screen, InputProcessor
{

	private WorldRenderer renderer;
	private World world;
	private AssetsLoader loader;
	private TSController tsController;
	private InputController input;
	private RendererCommonInfo info;
	private Spinner game;
	private GameRenderer gRender;
	/**
	 * Created on the first show only and kept afterwards, unlike the renderer and music studio,
	 * which are rebuilt on every show.
	 */
	private LevelDifficultyController dController;
	private TriangleSpawner tSpawner;
	private InputMultiplexer multiplexer;
	/**
	 * Taken from the world's level when the screen is built; goBack falls back to it when no new
	 * level is reported.
	 */
	private int levelNumber;
	/**
	 * Last width passed to resize, used to split touches into left and right halves; it stays 0
	 * until the first resize.
	 */
	private int width;
	private MusicStudio musicStudio;
	private AdsController adController;

	/**
	 * Constructor for the GameScreen.
	 * 
	 * @param game the main game class
	 * @param loader the assets loader
	 * @param world the game's world
	 * @param info the game's common renderer info
	 * @param gRender the game's game renderer
	 * @param tsController the game's tsController
	 * @param tSpawner the game's triangle spawner
	 */
	public GameScreen(Spinner game, AssetsLoader loader, World world, RendererCommonInfo info, GameRenderer gRender, TSController tsController, TriangleSpawner tSpawner)
	{
		this.game = game;
		this.loader = loader;
		this.levelNumber = world.getLevel().getLevelNum();
		this.gRender = gRender;
		this.info = info;
		this.world = world;
		this.tSpawner = tSpawner;
		this.tsController = tsController;
		this.adController = world.getAdsController();
		this.game.disposeScreens(this);
	}

	private void goBack()
	{
		// Music is told to go back only if the session was running or paused.
		if (world.getGs() == GameState.PLAYING || world.getGs() == GameStates.GameState.PAUSED)
			musicStudio.goBack();
		world.getScore().submit();
		// A positive new level wins, and either way the stored level is negated: a new level of 3
		// gives Level(-3), while 0 gives Level(-levelNumber).
		int newLevel = Level.getNewLevel();
		if (newLevel > 0)
		{
			world.setLevel(new Level(newLevel * -1));
		}
		else
		{
			world.setLevel(new Level(levelNumber * -1));
		}
		// The world is left in RESTART and passed, with the same controllers and game renderer, to
		// a new menu screen that replaces this one.
		world.setGs(GameStates.GameState.RESTART);
		info.update(world);
		game.menuScreen = new MainMenuScreen(game, game.getLoader(), world, info, renderer.getgRender(), tsController, tSpawner);
		game.setScreen(game.menuScreen);
		world.getAdsController().showBanner(false);
	}

	@Override
	public void show()
	{
		// A fresh renderer and music studio are created on every show, while the difficulty
		// controller below is reused once it exists.
		renderer = new WorldRenderer(world, info, loader, gRender, game.getMenuBatch());
		input = tsController.getInput();
		if (dController == null)
		{
			dController = new LevelDifficultyController(world);
		}
		multiplexer = new InputMultiplexer();
		// The UI processor is added first, so it sees each event before this screen, and the
		// multiplexer stops at the first processor that returns true.
		multiplexer.addProcessor(renderer.getUIProcessor());
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		// Catching the back key routes the Android back button to keyUp instead of leaving the
		// application.
		Gdx.input.setCatchBackKey(true);
		musicStudio = new MusicStudio(world, loader);
	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(0.47058824f, 0.47058824f, 0.47058824f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Achievements are updated only on frames where Prefs.update returns false.
		if (!Prefs.update(delta))
		{
			world.getAchController().update(delta);
		}
		
		
		// Transient cases set the next state at their end, so their handlers run once and the
		// steady state takes over on the following frame.
		switch (world.getGs())
		{
			case PLAYING:
				adController.update(delta);
				musicStudio.playing(delta);
				tsController.playing(delta);
				tSpawner.playing(delta);
				dController.playing(delta);
				renderer.playing(delta);
				break;
			case DEAD:
				renderer.dead(delta);
				musicStudio.dead(delta);
				tsController.dead(delta);
				tSpawner.dead(delta);
				dController.dead(delta);
				break;
			case PAUSED:
				renderer.paused(delta);
				musicStudio.paused(delta);
				tsController.paused(delta);
				tSpawner.paused(delta);
				dController.pause(delta);
				break;
			case START:
				renderer.start(delta);
				musicStudio.start(delta);
				tsController.start(delta);
				tSpawner.start(delta);
				dController.start(delta);
				world.setGs(GameStates.GameState.PLAYING);
				break;
			case RESTART:
				renderer.restart(delta);
				musicStudio.restart(delta);
				tsController.restart(delta);
				tSpawner.restart(delta);
				dController.restart(delta);
				world.setGs(GameStates.GameState.START);
				break;
			case PAUSE:
				renderer.pause(delta);
				musicStudio.pause(delta);
				tsController.pause(delta);
				tSpawner.pause(delta);
				dController.pause(delta);
				world.setGs(GameStates.GameState.PAUSED);
				break;
			case RESUME:
				renderer.resume(delta);
				musicStudio.resume(delta);
				tsController.resume(delta);
				tSpawner.resume(delta);
				dController.resume(delta);
				world.setGs(GameStates.GameState.PLAYING);
				break;
			case GAMEOVER:
				renderer.gameover(delta);
				musicStudio.gameover(delta);
				tsController.gameover(delta);
				tSpawner.gameover(delta);
				dController.gameover(delta);
				world.setGs(GameStates.GameState.DEAD);
				break;
			// EXIT sets no state itself; goBack sets RESTART and switches to the menu screen.
			case EXIT:
				renderer.exit(delta);
				goBack();
				break;
		}
		
	}

	@Override
	public void resize(int width, int height)
	{
		renderer.setSize(width, height);
		this.width = width;
	}

	@Override
	public void hide()
	{
		// Clears input routing so neither this screen nor its UI receives events while hidden.
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void pause()
	{
		// A system pause only turns active play into PAUSE; the next render runs the pause
		// handlers and settles on PAUSED, and any other state is left alone.
		if (world.getGs() == GameState.PLAYING)
			world.setGs(GameStates.GameState.PAUSE);
	}

	@Override
	public void resume()
	{}

	@Override
	public void dispose()
	{
		Gdx.input.setInputProcessor(null);
		Gdx.input.setCatchBackKey(false);
		// musicStudio is created in show, so dispose depends on show having run.
		musicStudio.dispose();
	}

	@Override
	public boolean keyDown(int keycode)
	{

		if (keycode == Keys.LEFT)
			input.leftPressed();
		if (keycode == Keys.RIGHT)
			input.rightPressed();

		// Returning true marks every key as handled, including keys that match no branch.
		return true;
	}

	@Override
	public boolean keyUp(int keycode)
	{
		if (keycode == Keys.LEFT)
			input.leftReleased();
		if (keycode == Keys.RIGHT)
			input.rightReleased();
		
		// Releasing D toggles the renderer's debug flag.
		if (keycode == Keys.D)
			renderer.setDebug(!renderer.isDebug());
		
		if (keycode == Keys.P)
			input.processPauseKey();

		// Escape or Android back key
		if (keycode == Keys.ESCAPE || keycode == Keys.BACK)
		{
			// From PLAYING the key requests a pause; from any other state, including PAUSED, DEAD
			// or a transient one, it leaves for the menu.
			if (world.getGs() == GameStates.GameState.PLAYING)
			{
				world.setGs(GameState.PAUSE);
			}
			else
			{
				this.goBack();
			}
		}

		return true;
	}

	@Override
	public boolean keyTyped(char character)
	{

		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button)
	{
		// Integer half of the width splits the screen: with width 800, x below 400 presses left,
		// above 400 presses right, and exactly 400 does nothing. Before the first resize the width
		// is 0, so any touch with x above 0 presses right.
		if (x < width / 2)
			input.leftPressed();
		if (x > width / 2)
			input.rightPressed();
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button)
	{
		// The released side is chosen from where the finger lifts, using the same split as
		// touchDown.
		if (x < width / 2)
			input.leftReleased();
		if (x > width / 2)
			input.rightReleased();
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer)
	{

		// Drags are not handled, so moving across the middle sends no press or release.
		return false;
	}

	@Override
	public boolean scrolled(int amount)
	{

		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{

		return false;
	}

}
