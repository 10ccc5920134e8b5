/*
 * Builds a level-1 World with TutorialStages, its controller, spawner and a demo AI, and steps
 * them all at 1/60 s with frame(), a copy of the tutorial screen's render loop. key() routes
 * presses the way the screen does, and until() runs frames until a condition holds or a time limit
 * fails the test. During PLAYING frames, badMoves and playerSteps count what the stages report. A
 * second AI, player, can press on the user's behalf once control has been handed over. Each test
 * starts from wiped preferences and in PLAYING.
 */
package com.torvotra.spinner.controller;

import static org.junit.Assert.*;

import com.torvotra.spinner.Headless;
import com.torvotra.spinner.Resolvers;
import com.torvotra.spinner.controller.GameStates.GameState;
import com.torvotra.spinner.model.Spin;
import com.torvotra.spinner.model.TriangleList;
import com.torvotra.spinner.model.TutorialStages;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.model.triangles.Triangle;
import com.torvotra.spinner.model.triangles.TriangleBreakable;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The tutorial's classes joined as TutorialScreen joins them, without GL, UI and sound. The
 * patterns draw their hits with Math.random, which no seed reaches, so every check here holds
 * for any draw.
 */
public class TutorialTest {

    private static final float D = 1 / 60f;

    /**
     * One Resolvers serves as all three resolvers, so its log also records the achievement calls.
     */
    private final Resolvers r = new Resolvers();
    private World world;
    private Spin spin;
    private TutorialStages tuto;
    private TutorialTSController ts;
    private TutorialTriangleSpawner spawner;
    private InputController input;
    private TutorialAI ai, player;
    /**
     * Counts the frames on which the stages report a bad move, read after the controller and
     * spawner have run.
     */
    private int badMoves;
    /**
     * Player steps per stage, indexed by the stage read before the frame; the three slots hold
     * stages 0 to 2.
     */
    private final int[] playerSteps = new int[3];

    @Before
    public void setUp() {
        Headless.reset();
        world = new World(1, r, r, r);
        spin = world.getSpin();
        tuto = new TutorialStages();
        world.setTuto(tuto);
        ts = new TutorialTSController(world, tuto);
        spawner = new TutorialTriangleSpawner(world, tuto);
        input = ts.getInput();
        ai = new TutorialAI(world, tuto, input);
        until(1, () -> world.getGs() == GameState.PLAYING);
    }

    /** TutorialScreen.render, less the renderer, UI and sound. */
    private void frame() {
        world.getAchController().update(D);
        Prefs.update(D);
        draw();
        switch (world.getGs()) {
            case PLAYING:
                ai.playing(D);
                // Read before resetFlags and the controllers run, so a step is counted under the
                // stage it was made in, even when that step moves the tutorial on.
                boolean clickable = tuto.isClickableMode();
                int stage = tuto.getStage();
                // The player AI presses only while the tutorial takes input; in demo mode, ai
                // plays alone.
                if (player != null && clickable)
                    player.playing(D);
                // Clears the previous frame's flags first, so isBadMove and isNextStep below
                // report only this frame's events.
                tuto.resetFlags();
                ts.playing(D);
                spawner.playing(D);
                if (tuto.isBadMove())
                    badMoves++;
                if (tuto.isNextStep() && clickable)
                    playerSteps[stage]++;
                break;
            case DEAD:
                ts.dead(D);
                break;
            case START:
                // Stage -1 means the tutorial is finished, so the next start leaves it instead of
                // replaying.
                if (tuto.getStage() == -1) {
                    world.setGs(GameState.EXIT);
                    break;
                }
                ts.start(D);
                spawner.start(D);
                world.setGs(GameState.PLAYING);
                break;
            case RESTART:
                ts.restart(D);
                spawner.restart(D);
                world.setGs(GameState.START);
                break;
            case GAMEOVER:
                if (tuto.getStage() == -1) { // TutorialScreen.completeTutorial
                    Prefs.completedTutorial();
                    world.getAchController().unlockTutorial();
                }
                ts.gameover(D);
                world.setGs(GameState.DEAD);
                tuto.resetFlags();
                break;
            default:
                break;
        }
    }

    /** What TrianglesRenderer.draw does to a broken triangle: shrink it, then mark it drawn. */
    private void draw() {
        for (TriangleList tl : world.getTriangles())
            for (Triangle t : tl.getTriangles())
                if (t.isBroken()) {
                    // A broken triangle takes two frames here: first its range is set to 0, then,
                    // once its animation range is also 0, its end visual is set, as on screen.
                    if (t.getRange() != 0)
                        t.setRange(0);
                    else if (t.getAnimationRange() == 0)
                        t.setEndVisual(true);
                }
    }

    /** TutorialScreen.keyDown and keyUp for the left (+1) and right (-1) keys. */
    private void key(int dir, boolean down) {
        boolean playing = world.getGs() == GameState.PLAYING;
        // During PLAYING, a key up ends the demo when that is allowed and is not passed on as a
        // release. Otherwise keys reach the input only outside PLAYING or in clickable mode, so
        // presses during the demo are dropped.
        if (!down && playing && tuto.canEndDemoMode())
            tuto.endDemoMode();
        else if (!playing || tuto.isClickableMode()) {
            if (dir == 1) {
                if (down) input.leftPressed(); else input.leftReleased();
            } else {
                if (down) input.rightPressed(); else input.rightReleased();
            }
        }
    }

    private void until(float seconds, BooleanSupplier done) {
        // The condition is checked before each frame, so the method returns at once if it already
        // holds. It fails after seconds / D frames, e.g. 60 frames for 1 s.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("not within " + seconds + " s; " + world.getGs() + " stage " + tuto.getStage(), i < seconds / D);
            frame();
        }
    }

    private List<Triangle> triangles() {
        List<Triangle> all = new ArrayList<Triangle>();
        for (TriangleList tl : world.getTriangles())
            all.addAll(tl.getTriangles());
        return all;
    }

    /**
     * True when the rotation lies inside any triangle that is not yet broken.
     */
    private boolean insideUnbroken(float rotation) {
        for (Triangle t : triangles())
            if (!t.isBroken() && t.isInRange(rotation))
                return true;
        return false;
    }

    @Test
    public void introPressBreaksTheFirstBreakableAndStartsTheDemo() {
        float rotation = spin.getRotation();
        // 60 frames with no key make one second.
        for (int i = 0; i < 60; i++)
            frame();
        assertEquals("the spin waits for the first press", rotation, spin.getRotation(), 0);
        assertFalse(tuto.isDemoMode());
        final Triangle first = triangles().get(0);
        assertEquals(1, triangles().size());
        // The intro pattern is a single breakable that needs one hit.
        assertEquals(1, ((TriangleBreakable) first).getHits());

        key(1, true);
        frame();
        key(1, false);
        assertTrue(first.isBroken());
        assertTrue(tuto.isDemoMode());
        assertFalse(tuto.isClickableMode());
        assertEquals(TutorialStages.MULTITAP, tuto.getStage());

        // The broken one must leave the ring, or no MULTITAP pattern ever comes.
        until(3, () -> !triangles().isEmpty() && triangles().get(0) != first);
        TriangleBreakable next = (TriangleBreakable) triangles().get(0);
        assertTrue(next.getHits() >= 2 && next.getHits() <= 3);
        // With a delta of 1, this requires the spin to have turned by more than one unit since the
        // start.
        assertNotEquals(rotation, spin.getRotation(), 1);
    }

    @Test
    public void demoPlaysItsMovesHandsOverAndComesBackAfterTwoBadMoves() {
        key(1, true);
        frame();
        key(1, false);
        // The demo plays its two moves without a bad move before a key release is allowed to end
        // it.
        until(15, tuto::canEndDemoMode);
        assertEquals(0, badMoves);
        assertEquals(2, tuto.getDemoCounter());
        assertEquals(GameState.PLAYING, world.getGs());

        // The demo goes on until a key release ends it, here with the spin inside a triangle.
        until(10, () -> insideUnbroken(spin.getRotation()));
        key(1, false);
        assertFalse(tuto.isDemoMode());
        float before;
        // Keeps the rotation from the last frame before the hand-over, so the check below sees
        // where control was passed.
        do {
            before = spin.getRotation();
            frame();
        } while (!tuto.isClickableMode());
        assertFalse("control is handed over outside the triangles", insideUnbroken(before));
        assertEquals(0, badMoves);

        // An invalid press between patterns: no death, no turn, no bad move.
        until(10, () -> triangles().isEmpty());
        // A press the other way while the ring is empty.
        int dir = spin.getDirection();
        key(-dir, true);
        frame();
        key(-dir, false);
        assertFalse(ts.isOkPress());
        assertEquals(GameState.PLAYING, world.getGs());
        assertEquals(dir, spin.getDirection());
        assertEquals(0, badMoves);

        // Two patterns let pass are two bad moves, and the demo comes back one move short.
        until(30, tuto::isDemoMode);
        // With nobody pressing, the two patterns pass unbroken, and the demo returns within 30 s.
        assertEquals(2, badMoves);
        assertEquals(TutorialStages.MULTITAP, tuto.getStage());
        assertEquals(1, tuto.getDemoCounter());
        assertFalse(tuto.canEndDemoMode());
        until(15, tuto::canEndDemoMode);
        assertEquals(2, badMoves);
    }

    @Test
    public void playedThroughTheTutorialIsStoredAsCompleted() {
        // Forwards getStage to the real stages but always reports demo mode, so this AI plays each
        // stage as the demo would; frame() lets it press only in clickable mode.
        player = new TutorialAI(world, new TutorialStages() { // plays as the demo does
            public boolean isDemoMode() { return true; }
            public int getStage() { return tuto.getStage(); }
        }, input);
        List<Integer> stages = new ArrayList<Integer>();
        stages.add(tuto.getStage());
        for (int i = 0; world.getGs() != GameState.GAMEOVER || tuto.getStage() != -1; i++) {
            assertTrue("no end within 180 s; stages " + stages, i < 180 / D);
            // After a death, once start is enabled, both keys are released, one frame runs, and
            // then left goes down, which retries the stage.
            if (world.getGs() == GameState.DEAD && world.isStartEnabled()) {
                key(1, false);
                key(-1, false);
                frame();
                key(1, true);
            }
            // Ends each demo as soon as that is allowed, so control passes to the player AI.
            if (tuto.canEndDemoMode())
                key(1, false);
            frame();
            if (tuto.getStage() != stages.get(stages.size() - 1))
                stages.add(tuto.getStage());
            // Completion must not be stored on any frame before the final GAMEOVER.
            assertFalse(Prefs.isCompletedTutorial());
        }
        assertEquals("[0, 1, 2, -1]", stages.toString());
        // The player's steps per stage; the intro press is the first MULTITAP step.
        assertEquals("[5, 2, 3]", Arrays.toString(playerSteps));

        frame(); // GAMEOVER at the end queues the completion
        assertTrue(Prefs.isQueued());
        assertFalse(Prefs.isCompletedTutorial());
        Headless.flushPrefs();
        assertTrue(Prefs.isCompletedTutorial());
        // The log is checked after one more frame, which first runs the achievement controller's
        // update.
        frame();
        assertTrue(r.calls.toString(), r.calls.contains("unlock FIRST_STEPS"));

        key(1, false);
        key(-1, false);
        until(2, () -> world.isStartEnabled());
        frame();
        key(1, true); // a press after the end leaves the tutorial
        // The stage is -1 by now, so the START that follows the press turns into EXIT.
        until(1, () -> world.getGs() == GameState.EXIT);
    }
}
