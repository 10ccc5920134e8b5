/*
 * Builds the game's logic controllers around one World and steps them frame by frame, as the game
 * screens do, so tests can play a level without rendering. The constructor prepares a menu-level
 * World, sets the Level and puts the world in RESTART. Each frame then runs prefs or achievements,
 * dispatches the current GameState to TSController, TriangleSpawner and LevelDifficultyController,
 * and moves each one-shot state on to its steady state. Key methods forward to the
 * InputController, while breakables and slidable place triangle patterns counted from the blade's
 * slice.
 */
package com.torvotra.spinner;

import com.badlogic.gdx.Input.Keys;
import com.torvotra.spinner.controller.GameStates.GameState;
import com.torvotra.spinner.controller.InputController;
import com.torvotra.spinner.controller.LevelDifficultyController;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.controller.TSController;
import com.torvotra.spinner.controller.TriangleSpawner;
import com.torvotra.spinner.model.Level;
import com.torvotra.spinner.model.TriangleContainer;
import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.model.triangles.Triangle;
import com.torvotra.spinner.utils.Interval;
import com.torvotra.spinner.utils.Patron;

/**
 * The game's logic joined as MainMenuScreen and GameScreen join it, without renderers and sound.
 * frame() is GameScreen.render; after it, a stand-in does what the view does for the logic: the
 * TrianglesRenderer/SFXStudio end flags of broken triangles and CamController's setZoomed.
 */
public final class GameRig {
    public final World world;
    public final TSController ts;
    public final TriangleSpawner spawner;
    public final LevelDifficultyController diff;
    private final InputController input;
    /**
     * shownZoom is the last world zoom the rig saw; zoomLeft is the seconds left before the world
     * is told the zoom is finished.
     */
    private float shownZoom, zoomLeft;

    /** As Play on level n, on a device without game services, ads or billing. */
    public GameRig(int level) {
        this(level, Resolvers.none());
    }

    /** As Play on level n: menu world and controllers, then the level, RESTART and the screen. */
    public GameRig(int level, Resolvers r) {
        // The controllers are created before setLevel and RESTART, so the first frame's RESTART
        // branch prepares all three for the chosen level.
        world = new World(-level, r, r, r);
        ts = new TSController(world);
        spawner = new TriangleSpawner(world);
        world.setLevel(new Level(level));
        world.setGs(GameState.RESTART);
        diff = new LevelDifficultyController(world);
        input = ts.getInput();
        // Starts equal to the world's zoom, so the first frame does not count as a zoom change.
        shownZoom = world.getZoom();
    }

    public void frame(float delta) {
        // Achievements update only on frames where Prefs.update wrote nothing, so a frame that
        // writes a pref sends no achievement call.
        if (!Prefs.update(delta))
            world.getAchController().update(delta);
        switch (world.getGs()) {
            case PLAYING:
                // Ads advance only while playing, so their timers count play time alone.
                world.getAdsController().update(delta);
                ts.playing(delta); spawner.playing(delta); diff.playing(delta);
                break;
            case DEAD:
                ts.dead(delta); spawner.dead(delta); diff.dead(delta);
                break;
            case PAUSED:
                ts.paused(delta); spawner.paused(delta); diff.pause(delta);
                break;
            case START:
                ts.start(delta); spawner.start(delta); diff.start(delta);
                world.setGs(GameState.PLAYING);
                break;
            case RESTART:
                // One-shot states run their step once and then move on. RESTART reaches PLAYING
                // over two frames by way of START, and PAUSE, RESUME and GAMEOVER each last a
                // single frame.
                ts.restart(delta); spawner.restart(delta); diff.restart(delta);
                world.setGs(GameState.START);
                break;
            case PAUSE:
                ts.pause(delta); spawner.pause(delta); diff.pause(delta);
                world.setGs(GameState.PAUSED);
                break;
            case RESUME:
                ts.resume(delta); spawner.resume(delta); diff.resume(delta);
                world.setGs(GameState.PLAYING);
                break;
            case GAMEOVER:
                ts.gameover(delta); spawner.gameover(delta); diff.gameover(delta);
                world.setGs(GameState.DEAD);
                break;
            default:
                break;
        }
        // Broken triangles are marked here every frame. The end sound is flagged at once and a
        // nonzero range is cleared first; the visual end is flagged only on a later frame where
        // the range is already 0 and animationRange is 0.
        for (TriangleList tl : world.getTriangles())
            for (Triangle t : tl.getTriangles())
                if (t.isBroken()) {
                    t.setEndSound(true);
                    if (t.getRange() != 0) t.setRange(0);
                    else if (t.getAnimationRange() == 0) t.setEndVisual(true);
                }
        // Any zoom change restarts a 1/3 s countdown. At delta 0.25, zoomLeft goes from 0.333 to
        // 0.083 on the frame of the change, so zoomed stays false; it reaches -0.167 on the next
        // frame, and zoomed turns true.
        if (world.getZoom() != shownZoom) {
            shownZoom = world.getZoom();
            zoomLeft = 1 / 3f;
        }
        zoomLeft -= delta;
        world.setZoomed(zoomLeft <= 0);
    }

    public void frames(int n, float delta) {
        for (int i = 0; i < n; i++)
            frame(delta);
    }

    /** GameScreen.keyDown / keyUp, without the debug and back keys. */
    public void keyDown(int key) {
        // Left and right go to the input controller's press handlers; any other key is ignored on
        // press.
        if (key == Keys.LEFT) input.leftPressed();
        if (key == Keys.RIGHT) input.rightPressed();
    }

    public void keyUp(int key) {
        if (key == Keys.LEFT) input.leftReleased();
        if (key == Keys.RIGHT) input.rightReleased();
        // P is handled on release only.
        if (key == Keys.P) input.processPauseKey();
    }

    public int spinRegion() {
        return world.gettrCont().getSpinRegion(world.getSpin().getRotation());
    }

    /** Lays breakables as the spawner does, from slice first on (slices relative to the blade's). */
    public TriangleList breakables(int first, int num, int size, int gap, int hits) {
        TriangleContainer c = world.gettrCont();
        // The start slice is spinRegion() plus first minus 1, so a first of 1 is the blade's own
        // slice, and it is passed through parseRegion. The hit count goes in as an Interval from
        // hits to hits, which holds a single value.
        TriangleList tl = Patron.breakable(c, num, size, gap, c.parseRegion(spinRegion() + first - 1), 1, new Interval(hits, hits));
        world.getTriangles().add(tl);
        return tl;
    }

    public TriangleList slidable(int first, int size) {
        TriangleContainer c = world.gettrCont();
        // Uses the same start rule as breakables, passing 1 before the size and a gap of 0.
        TriangleList tl = Patron.slideable(c, 1, size, 0, c.parseRegion(spinRegion() + first - 1), 1);
        world.getTriangles().add(tl);
        return tl;
    }
}
