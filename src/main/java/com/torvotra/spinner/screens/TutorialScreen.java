/*
 * Runs a guided tutorial round. It builds or reuses a world, renderer and tutorial controllers,
 * then each frame calls the phase method that matches the world's game state on every subsystem.
 * Transient states (RESTART, START, PAUSE, RESUME, GAMEOVER) run their handlers once and move the
 * world to the next state; steady states (PLAYING, PAUSED, DEAD) run per-frame handlers. Input
 * passes first to the tutorial UI stage, then to the renderer's UI processor, then to this screen,
 * which maps keys and screen halves onto the shared InputController. A tutorial stage of -1 marks
 * the tutorial as done and leads to EXIT, which hands the same world to a new main menu screen.
 */
package com.torvotra.spinner.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.torvotra.spinner.GameServices.AchievementsController;
import com.torvotra.spinner.Spinner;
import com.torvotra.spinner.controller.AssetsLoader;
import com.torvotra.spinner.controller.GameStates;
import com.torvotra.spinner.controller.InputController;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.controller.TutorialAI;
import com.torvotra.spinner.controller.TutorialTSController;
import com.torvotra.spinner.controller.TutorialTriangleSpawner;
import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.TutorialStages;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.sound.MusicStudio;
import com.torvotra.spinner.sound.SFXStudioTutorial;
import com.torvotra.spinner.view.RendererCommonInfo;
import com.torvotra.spinner.view.WorldRenderer;
import com.torvotra.spinner.view.game.GameRenderer;
import com.torvotra.spinner.view.gameMenu.TutorialUI;

public class TutorialScreen implements Screen, InputProcessor {

    private Spinner game;
    private InputMultiplexer multiplexer;
    private AssetsLoader loader;
    private RendererCommonInfo info;
    private WorldRenderer renderer;
    private GameRenderer gRender;
    private World world;
    private InputController input;
    private TutorialTSController tsController;
    private TutorialTriangleSpawner tSpawner;
    private TutorialAI tutoAI;
    private TutorialUI tutoUI;
    private TutorialStages tuto;
    private AchievementsController achController;
    private MusicStudio musicStudio;
    private SFXStudioTutorial soundStudio;

    /**
     * Width from the last resize, used to split touches into left and right halves; it stays 0
     * until resize runs.
     */
    private int width;

    /**
     * Seconds of black overlay left to draw; render lowers it by delta each frame until it is no
     * longer positive.
     */
    private float blackScreen;

    private int levelNumber;


    /**
     * Reuses a running world, shared info and game renderer so show() skips creating them; the
     * chained constructor runs first, before these fields are set.
     */
    public TutorialScreen(Spinner game, AssetsLoader loader, World world, RendererCommonInfo info, GameRenderer gRender) {
        this(game, loader, world.getLevel().getLevelNum());
        this.gRender = gRender;
        this.info = info;
        this.world = world;


    }

    public TutorialScreen(Spinner game, AssetsLoader loader, int level) {
        this.game = game;
        this.loader = loader;
        levelNumber = level;
        // With a loading screen present the overlay lasts about one second: at delta 0.016 the
        // value 1 reaches zero after about 63 frames.
        blackScreen = (this.game.loadingScreen == null) ? 0 : 1;


        game.disposeScreens(this);

    }

    /**
     * Disposes each of the game, menu and loading screens that is non-null; the fields keep their
     * references afterwards.
     */
    public void disposeScreens() {
        if (game.gameScreen != null) {
            game.gameScreen.dispose();
        }

        if (game.menuScreen != null) {
            game.menuScreen.dispose();
        }

        if (game.loadingScreen != null) {
            game.loadingScreen.dispose();
        }
    }

    /**
     * Leaves for the main menu with the same world. The level is negated, so levelNumber 3 becomes
     * Level(-3), and the state is set to RESTART so the menu begins from a reset. info is updated
     * before the menu is built, and the banner is hidden only after the screen switch.
     */
    private void goBack() {

        world.setTutorialFinished(false);
        world.setLevel(new Level(levelNumber * -1));
        world.setGs(GameStates.GameState.RESTART);
        info.update(world);
        game.menuScreen = new MainMenuScreen(game, game.getLoader(), world, info, renderer.getgRender());
        game.setScreen(game.menuScreen);

        world.getAdsController().showBanner(false);

    }

    /**
     * Picks the level that follows the tutorial. A positive value from Level.getNewLevel wins;
     * otherwise levelNumber goes up by one, so 3 becomes 4. Completion is then saved in Prefs and
     * the achievement is unlocked.
     */
    private void completeTutorial() {
        int newLevel = Level.getNewLevel();
        if (newLevel > 0){
            levelNumber = newLevel;
        }
        //otherwise just advance to the next level
        else{
            levelNumber += 1;
        }

        Prefs.completedTutorial();
        achController.unlockTutorial();

    }

    @Override
    public void show() {
        // Both checks matter only when the short constructor was used, because the long one
        // supplies world and info.
        if (world == null) {
            world = new World(levelNumber, game.actionResolver, game.adsResolver, game.billResolver);
        }
        if (info == null) {
            info = new RendererCommonInfo(false, world);
        }



        // Without a shared game renderer, the WorldRenderer is built from the game's own batch.
        if (gRender == null) {
            renderer = new WorldRenderer(world, info, loader, game.getGameBatch(), game.getMenuBatch(), false);
        } else {
            renderer = new WorldRenderer(world, info, loader, gRender, game.getMenuBatch(), false);
        }
        // Kept for completeTutorial.
        achController = world.getAchController();
        tuto = new TutorialStages();
        // The stages are attached to the world before any controller is built from them; dispose
        // detaches them again.
        world.setTuto(tuto);

        tsController = new TutorialTSController(world, tuto);
        tSpawner = new TutorialTriangleSpawner(world, tuto);
        // The UI, the AI and this screen all drive this one controller, so their presses and
        // releases act on the same input.
        input = tsController.getInput();
        tutoUI = new TutorialUI(world, loader, info, input, tuto, game.getMenuBatch());
        tutoAI = new TutorialAI(world, tuto, input);







        // InputMultiplexer stops at the first processor that returns true, so the UI stage can
        // consume touches before they reach this screen.
        multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(tutoUI.getStage());
        multiplexer.addProcessor(renderer.getUIProcessor());
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);

        // Catching the back key lets keyUp turn BACK into pause or exit rather than leaving the
        // app.
        Gdx.input.setCatchBackKey(true);

        musicStudio = new MusicStudio(world, loader);
        soundStudio = new SFXStudioTutorial(world, tuto, tsController, loader);


    }

    @Override
    public void render(float delta) {
        //clear the screen
        Gdx.gl.glClearColor(120 / 255f, 120 / 255f, 120 / 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        world.getAchController().update(delta);
        Prefs.update(delta);
        // Recomputed every frame from the current stage, so the world sees completion in the same
        // frame the stage becomes -1.
        world.setTutorialFinished(tuto.getStage() == -1);

        switch (world.getGs()) {
            case PLAYING:
                renderer.playing(delta);
                musicStudio.playing(delta);
                // The AI acts before the tutorial flags are cleared, and the controllers, spawner,
                // sound and UI step after.
                tutoAI.playing(delta);
                tuto.resetFlags();
                tsController.playing(delta);
                tSpawner.playing(delta);
                soundStudio.playing(delta);
                tutoUI.playing(delta);


                break;
            case DEAD:
                renderer.dead(delta);
                musicStudio.dead(delta);
                tsController.dead(delta);
                tSpawner.dead(delta);
                soundStudio.dead(delta);
                tutoUI.dead(delta);
                break;
            case PAUSED:
                renderer.paused(delta);
                musicStudio.paused(delta);
                tsController.paused(delta);
                tSpawner.paused(delta);
                soundStudio.paused(delta);
                tutoUI.paused(delta);
                break;
            case START:
                // A finished tutorial does not start another round; the next frame takes the EXIT
                // branch.
                if (tuto.getStage() == -1) {
                    world.setGs(GameStates.GameState.EXIT);
                } else {
                    renderer.start(delta);
                    musicStudio.start(delta);
                    tsController.start(delta);
                    tSpawner.start(delta);
                    soundStudio.start(delta);
                    tutoUI.start(delta);

                    world.setGs(GameStates.GameState.PLAYING);
                }
                break;
            case RESTART:
                renderer.restart(delta);
                musicStudio.restart(delta);
                tsController.restart(delta);
                tSpawner.restart(delta);
                soundStudio.restart(delta);
                tutoUI.restart(delta);

                // A restart takes two frames to reach play: RESTART, then START, then PLAYING.
                world.setGs(GameStates.GameState.START);
                break;
            case PAUSE:
                renderer.pause(delta);
                musicStudio.pause(delta);
                tsController.pause(delta);
                tSpawner.pause(delta);
                soundStudio.pause(delta);
                tutoUI.pause(delta);

                world.setGs(GameStates.GameState.PAUSED);
                tuto.resetFlags();
                break;
            case RESUME:
                renderer.resume(delta);
                musicStudio.resume(delta);
                tsController.resume(delta);
                tSpawner.resume(delta);
                soundStudio.resume(delta);
                tutoUI.resume(delta);

                world.setGs(GameStates.GameState.PLAYING);
                break;
            case GAMEOVER:
                // GAMEOVER switches to DEAD in the same frame, so completeTutorial runs at most
                // once per game over.
                if (tuto.getStage() == -1) {
                    completeTutorial();
                }

                renderer.gameover(delta);
                musicStudio.gameover(delta);
                tsController.gameover(delta);
                tSpawner.gameover(delta);
                soundStudio.gameover(delta);
                tutoUI.gameover(delta);

                world.setGs(GameStates.GameState.DEAD);
                tuto.resetFlags();
                break;
            case EXIT:
                renderer.exit(delta);
                // goBack sets the world to RESTART and switches screens, so this switch does not
                // reach EXIT again.
                goBack();

                break;
        }
        // Drawn after the frame's own rendering, so the overlay covers it.
        if (blackScreen > 0) {
            renderer.getgRender().blackScreen(delta, blackScreen);
            blackScreen -= delta;
        }
    }

    @Override
    public void resize(int width, int height) {
        renderer.setSize(width, height);
        this.width = width;

    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);

    }

    @Override
    public void pause() {
        // Only an active round is paused; the next render runs the PAUSE handlers and moves to
        // PAUSED.
        if (world.getGs() == GameStates.GameState.PLAYING) {
            world.setGs(GameStates.GameState.PAUSE);

        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Releasing the back key gives it back to the system once the tutorial is gone.
        Gdx.input.setInputProcessor(null);
        Gdx.input.setCatchBackKey(false);
        tuto.resetFlags();
        world.setTuto(null);

        musicStudio.dispose();


    }

    @Override
    public boolean keyDown(int keycode) {
        // During PLAYING, arrow keys count only in clickable mode; in the other states they are
        // always forwarded.
        if (world.getGs() == GameStates.GameState.PLAYING && !tuto.isClickableMode()) {
            return false;
        }
        if (keycode == Input.Keys.LEFT)
            input.leftPressed();
        if (keycode == Input.Keys.RIGHT)
            input.rightPressed();
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {

        // Escape or back pauses a running round, and in any other state it exits to the menu.
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
            if (world.getGs() == GameStates.GameState.PLAYING) {
                world.setGs(GameStates.GameState.PAUSE);
            } else {
                world.setGs(GameStates.GameState.EXIT);
            }
            return true;
        }
        // While demo mode can end, any key release in PLAYING ends it and is consumed, before the
        // clickable check.
        if (world.getGs() == GameStates.GameState.PLAYING && tuto.canEndDemoMode()) {
            tuto.endDemoMode();
            return true;
        }
        if (world.getGs() == GameStates.GameState.PLAYING && !tuto.isClickableMode()) {
            return false;
        }

        if (keycode == Input.Keys.LEFT)
            input.leftReleased();
        if (keycode == Input.Keys.RIGHT)
            input.rightReleased();
        // D toggles renderer debug drawing, and P goes through the controller's pause handling.
        if (keycode == Input.Keys.D)
            renderer.setDebug(!renderer.isDebug());
        if (keycode == Input.Keys.P)
            input.processPauseKey();

        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (world.getGs() == GameStates.GameState.PLAYING && !tuto.isClickableMode()) {
            return false;
        }
        // Integer halving leaves the exact middle column pressing neither side: with width 1080, x
        // = 540 is ignored. Before the first resize, width is 0, so every x above 0 counts as
        // right.
        if (screenX < width / 2)
            input.leftPressed();
        if (screenX > width / 2)
            input.rightPressed();
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (world.getGs() == GameStates.GameState.PLAYING && !tuto.isClickableMode()) {
            return false;
        }
        // Releases follow the same halves as presses, so a touch that moved across the middle
        // releases the other side.
        if (screenX < width / 2)
            input.leftReleased();
        if (screenX > width / 2)
            input.rightReleased();
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }
}
