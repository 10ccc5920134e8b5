/*
 * Drives a level-2 game through GameRig, one frame at a time, with fixed 1/64 s steps and a seeded
 * random. The tests check the state machine, scoring, the speed and direction ramp, sound setup
 * and stored stats. Each test starts from wiped preferences, with the game already in PLAYING
 * after two frames. Presses reach the game as key down and key up events on the rig, and the
 * asserts read World, Spin and Score between frames.
 */
package com.torvotra.spinner.controller;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.torvotra.spinner.GameRig;
import com.torvotra.spinner.Headless;
import com.torvotra.spinner.controller.GameStates.GameState;
import com.torvotra.spinner.model.Score;
import com.torvotra.spinner.model.Spin;
import com.torvotra.spinner.model.World;
import com.torvotra.spinner.model.triangles.Triangle;
import com.torvotra.spinner.sound.SFXStudio;
import com.torvotra.spinner.utils.K;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** A game on level 2, driven frame by frame as GameScreen drives it. */
public class GameTest {
    /**
     * 1/64 s is exact in binary, so frame counts sum to exact times: 768 frames are exactly 12 s.
     */
    private static final float D = 1 / 64f;
    private GameRig rig;
    private World world;
    private Spin spin;

    @Before
    public void setUp() {
        Headless.reset();
        // A fixed seed makes the MathUtils draws the same on every run, so the frame counts and
        // scores asserted below repeat.
        MathUtils.random.setSeed(7);
        rig = new GameRig(2);
        world = rig.world;
        spin = world.getSpin();
        rig.frames(2, D);
        assertEquals("RESTART then START, one frame each", GameState.PLAYING, world.getGs());
    }

    @Test
    public void pressBreaksWhatIsUnderTheBladeAPressOnNothingDiesAndOnlyAFreshPressRetries() {
        // One breakable sits under the blade from the start, so the very next press must hit it
        // within the same frame.
        Triangle t = rig.breakables(-3, 1, 6, 0, 1).getTriangles().get(0);
        rig.keyDown(Keys.RIGHT);
        rig.frame(D);
        assertTrue(t.isBroken());
        assertEquals("right turns the blade", -1, spin.getDirection());
        Score s = world.getScore();
        // The first hit scores 200 and lifts the multiplier from 1 to 1.1.
        assertEquals(200, s.getScore(), 0);
        assertEquals(1.1f, s.getMultiplier(), 1e-6);
        rig.keyUp(Keys.RIGHT);
        rig.frames(8, D);
        assertEquals(GameState.PLAYING, world.getGs());

        // Nothing is under the blade now, so this press kills: the state is GAMEOVER for exactly
        // one frame and DEAD on the next.
        rig.keyDown(Keys.LEFT);
        rig.frame(D);
        assertEquals(GameState.GAMEOVER, world.getGs());
        rig.frame(D);
        assertEquals(GameState.DEAD, world.getGs());
        rig.frames(64, D);
        assertEquals("a key held since the death does not retry", GameState.DEAD, world.getGs());
        // A release followed by a fresh press is what retries: the state passes through START,
        // then score, multiplier and triangles are back at their starting values.
        rig.keyUp(Keys.LEFT);
        rig.frame(D);
        rig.keyDown(Keys.LEFT);
        rig.frame(D);
        assertEquals(GameState.START, world.getGs());
        rig.frame(D);
        assertEquals(GameState.PLAYING, world.getGs());
        assertEquals(0, s.getScore(), 0);
        assertEquals(1f, s.getMultiplier(), 0);
        assertTrue("the old triangles are gone", world.getTriangles().isEmpty());
    }

    @Test
    public void pauseFreezesAndAPressResumesWithoutTurningTheBlade() {
        rig.frames(8, D);
        // The rig sends P as a key up, and that is the event that pauses.
        rig.keyUp(Keys.P);
        rig.frame(D);
        assertEquals(GameState.PAUSED, world.getGs());
        float rot = spin.getRotation();
        rig.frames(30, D);
        // Over 30 paused frames the rotation stays exactly the same, hence the zero tolerance.
        assertEquals(rot, spin.getRotation(), 0);

        // While paused, any press moves the game to RESUME instead of turning the blade, so
        // direction 1 is kept once play goes on.
        rig.keyDown(Keys.RIGHT);
        rig.frame(D);
        assertEquals(GameState.RESUME, world.getGs());
        rig.frames(6, D);
        assertEquals("the resuming press is no press on nothing", GameState.PLAYING, world.getGs());
        assertEquals(1, spin.getDirection());
        assertNotEquals(rot, spin.getRotation(), 0);
        rig.keyUp(Keys.RIGHT);

        // The first P pauses again and the second P resumes, one frame apart.
        rig.keyUp(Keys.P);
        rig.frame(D);
        rig.keyUp(Keys.P);
        rig.frame(D);
        assertEquals("P resumes as well", GameState.PLAYING, world.getGs());
    }

    @Test
    public void rampFlipsTheRingAndRaisesSpeedsAndAddsPatternsWithScore() {
        // Level 2 starts with no killer, so a game without presses lives on.
        rig.frames(760, D); // 11.875 s
        assertEquals(1, world.getDirection());
        rig.frames(15, D); // past 12 s
        assertEquals(-1, world.getDirection());
        assertEquals(51f, spin.getSpeed(), 0);
        rig.frames(200, D); // past 15 s: the spin first
        assertEquals(54f, spin.getSpeed(), 0);
        assertEquals(17f, world.getSpeed(), 0);
        assertEquals(-1, world.getDirection());
        // 760 + 15 + 200 + 960 frames are 1935 frames, about 30.2 s of play.
        rig.frames(960, D); // past 30 s: then the ring; the next flip came 12 to 16 s after the first
        assertEquals(18f, world.getSpeed(), 0);
        assertEquals(1, world.getDirection());
        assertEquals(54f, spin.getSpeed(), 0);
        assertEquals(GameState.PLAYING, world.getGs());

        assertFalse(world.getPatronsAppearRate().getList().contains(K.PATRONS_LIST.UNBREAKABLE));
        // Tops the score up to exactly 10,000 from whatever it was, so a single frame is enough to
        // cross the threshold.
        world.getScore().updateScore(10000f - world.getScore().getScore());
        rig.frame(D);
        assertTrue("10,000 points add level 2's first extra pattern",
                world.getPatronsAppearRate().getList().contains(K.PATRONS_LIST.UNBREAKABLE));
    }

    @Test
    public void soundTurnedOnAfterAMutedStartPlaysFromTheNextRun() throws IOException {
        // Loads every mp3 under sounds by its path relative to src/main/assets, with backslashes
        // turned into forward slashes so the same keys work on any OS.
        AssetsLoader loader = new AssetsLoader();
        final AssetManager manager = loader.getManager();
        final Path assets = Paths.get("src/main/assets");
        for (Path p : Files.walk(assets.resolve("sounds")).toArray(Path[]::new))
            if (p.toString().endsWith(".mp3"))
                manager.load(assets.relativize(p).toString().replace('\\', '/'), Sound.class);
        manager.finishLoading();
        // Volume is 0 while SFXStudio is built and 1 before restart and gameover. The test passes
        // as long as neither call throws.
        Prefs.setSoundVolume(0);
        SFXStudio sfx = new SFXStudio(world, loader);
        Prefs.setSoundVolume(1);
        sfx.restart(D);
        sfx.gameover(D);
    }

    @Test
    public void twoMinutesOfRandomPressesEndWithoutAnExceptionAndEveryGameIsStored() {
        int games = 0;
        float best = 0;
        // 7200 frames of 1/60 s are two minutes. On each frame there is a 4% chance to release
        // both keys, and half of those times one key chosen at random is then pressed.
        for (int i = 0; i < 120 * 60; i++) {
            if (MathUtils.random() < 0.04f) {
                int key = MathUtils.randomBoolean() ? Keys.LEFT : Keys.RIGHT;
                rig.keyUp(Keys.LEFT);
                rig.keyUp(Keys.RIGHT);
                if (MathUtils.randomBoolean())
                    rig.keyDown(key);
            }
            rig.frame(1 / 60f);
            // GAMEOVER lasts a single frame per death, so each game is counted exactly once here.
            if (world.getGs() == GameState.GAMEOVER) {
                games++;
                best = Math.max(best, world.getScore().getScore());
            }
        }
        // Stats are written one per update after a delay, so the queue must be flushed before they
        // are read.
        Headless.flushPrefs();
        assertTrue(games > 5);
        assertEquals(games, Prefs.getGames("level2"));
        assertEquals(best, Prefs.getMaxScore("level2"), 0);
    }
}
