/*
 * Tests scoring, level unlocking and stored stats on real games driven through GameRig at 1/64 s
 * steps, with a seeded random and wiped preferences before each test. start() builds a fresh rig
 * for a level and runs its two start frames, tap() presses and releases left over two frames, and
 * runTo() plays until the blade reaches a given region. Stats reach Prefs through a delayed write
 * queue, so tests flush it or step Prefs.update before reading.
 */
package com.torvotra.spinner.model;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.MathUtils;
import com.torvotra.spinner.GameRig;
import com.torvotra.spinner.Headless;
import com.torvotra.spinner.controller.GameStates.GameState;
import com.torvotra.spinner.controller.LevelUnlocker;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.model.triangles.Triangle;
import com.torvotra.spinner.model.triangles.TriangleSlidable;
import com.torvotra.spinner.utils.Utils;

import org.junit.Before;
import org.junit.Test;

/** Scoring, level unlocking and stored stats, through games on the joined logic. */
public class ScoreTest {
    private static final float D = 1 / 64f;
    private GameRig rig;
    private Score score;

    @Before
    public void setUp() {
        Headless.reset();
        MathUtils.random.setSeed(11);
        start(2);
    }

    /**
     * Replaces both rig and score, so later asserts read the new level's game.
     */
    private void start(int level) {
        rig = new GameRig(level);
        score = rig.world.getScore();
        rig.frames(2, D);
    }

    /**
     * A press and then a release, each followed by one frame of the given length, so one tap takes
     * two frames.
     */
    private void tap(float delta) {
        rig.keyDown(Keys.LEFT);
        rig.frame(delta);
        rig.keyUp(Keys.LEFT);
        rig.frame(delta);
    }

    /** Plays until the blade is on the given slice, relative to where it was when laid out. */
    private void runTo(int region) {
        // Fails after 1000 frames, about 15.6 s at 1/64 s.
        for (int i = 0; rig.spinRegion() != region; i++) {
            assertTrue("blade never got there", i < 1000);
            rig.frame(D);
        }
    }

    /** How far the blade is into t, as a fraction of its width (it turns towards larger angles). */
    private float into(Triangle t) {
        // The angle from t's right side to the blade, passed through parseRot, divided by t's
        // range: 0.5 means the blade is halfway across.
        return Utils.parseRot(rig.world.getSpin().getRotation() - t.getRightSide()) / t.getRange();
    }

    @Test
    public void aStreakRaisesTheMultiplierAndLeavingUnclearedRegionsDropsIt() {
        int r = rig.spinRegion();
        // Triangle a needs 30 presses: 29 taps leave it whole, and the 30th press breaks it.
        Triangle a = rig.breakables(-1, 1, 8, 0, 30).getTriangles().get(0);
        rig.breakables(8, 1, 3, 0, 1);
        rig.breakables(13, 1, 3, 0, 1);
        rig.frames(16, D); // a has grown to its full width
        // Taps of 1/512 s each keep the blade inside a across all 29 presses.
        for (int i = 0; i < 29; i++)
            tap(1 / 512f);
        assertFalse(a.isBroken());
        assertEquals(0, score.getScore(), 0);
        rig.keyDown(Keys.LEFT);
        rig.frame(1 / 512f);
        assertTrue(a.isBroken());
        assertEquals(200, score.getScore(), 0);
        // Thirty hits in the streak, each adding 0.1, take the multiplier from 1 to 4.
        assertEquals("+0.1 per hit of the streak", 4f, score.getMultiplier(), 1e-5);
        assertTrue(score.isMulIncreased());
        rig.keyUp(Keys.LEFT);

        // Running on without pressing lowers the multiplier: it is 3 by region r + 12 and back at
        // 1 by region r + 17.
        runTo(rig.world.gettrCont().parseRegion(r + 12));
        assertEquals("first region left uncleared: -1", 3f, score.getMultiplier(), 1e-5);
        runTo(rig.world.gettrCont().parseRegion(r + 17));
        assertEquals("second one: back to the minimum", 1f, score.getMultiplier(), 0);
        assertEquals(GameState.PLAYING, rig.world.getGs());
    }

    @Test
    public void aRetryStartsWithoutTheLastRunsStreak() {
        Triangle t = rig.breakables(4, 1, 3, 0, 1).getTriangles().get(0);
        // Two streak hits before the retry; had the streak survived, the next hit would show more
        // than 1.1.
        score.addStreak();
        score.addStreak();
        rig.world.setGs(GameState.RESTART);
        rig.frames(2, D);
        score.addStreak();
        score.updateScore(t);
        assertEquals("a first hit adds 0.1", 1.1f, score.getMultiplier(), 1e-5);
    }

    @Test
    public void aSlidableBreaksOnlyWhenOverHalfIsCovered() {
        // The slidables sit at 2 and 12, so the blade reaches s1 first.
        TriangleSlidable s1 = (TriangleSlidable) rig.slidable(2, 8).getTriangles().get(0);
        TriangleSlidable s2 = (TriangleSlidable) rig.slidable(12, 8).getTriangles().get(0);
        while (!s1.isInRange(rig.world.getSpin().getRotation()))
            rig.frame(D);
        rig.keyDown(Keys.LEFT);
        // Left is held while the blade moves from s1's edge to 70% of its width, then released.
        while (into(s1) < 0.7f)
            rig.frame(D);
        rig.keyUp(Keys.LEFT);
        while (s1.isInRange(rig.world.getSpin().getRotation()))
            rig.frame(D);
        rig.frame(D);
        assertTrue(s1.isBroken());
        // A share of about 0.7 of 300 points is roughly 210; the bounds of 150 to 240 leave room
        // for the frame steps.
        assertTrue("300 x covered share", score.getScore() > 150 && score.getScore() < 240);
        assertEquals(1.2f, score.getMultiplier(), 1e-6);

        float before = score.getScore();
        // For s2, the press starts only at 60% in, so at most 40% is covered; that is under half,
        // so it fails and scores nothing.
        while (!s2.isInRange(rig.world.getSpin().getRotation()) || into(s2) < 0.6f)
            rig.frame(D);
        rig.keyDown(Keys.LEFT);
        while (s2.isInRange(rig.world.getSpin().getRotation()))
            rig.frame(D);
        rig.frame(D);
        assertFalse(s2.isBroken());
        assertTrue(s2.isFailedCovering());
        assertEquals(before, score.getScore(), 0);
        assertEquals(GameState.PLAYING, rig.world.getGs());
    }

    @Test
    public void level3OpensAt75000OnLevel2AndLevel4AtX75OnLevel3() {
        // 74,999 points, then a patron that raises the multiplier by 6.5 to x7.5; neither opens a
        // level yet.
        score.updateScore(74999f);
        score.updateScore(new TriangleList(-1, TriangleList.Type.PATRON, 6.5f, 0));
        Headless.flushPrefs();
        assertTrue(LevelUnlocker.isLocked(3));
        assertTrue("x7.5 counts on level 3 only", LevelUnlocker.isLocked(4));
        // Divided by the multiplier so that, once the update scales it back, exactly one point is
        // added: 74,999 + 1 = 75,000.
        score.updateScore(1f / score.getMultiplier());
        Headless.flushPrefs();
        assertFalse(LevelUnlocker.isLocked(3));

        start(3);
        // On level 3, 6.49 leaves the multiplier just under x7.5; the further 0.01 below reaches
        // it.
        score.updateScore(new TriangleList(-1, TriangleList.Type.PATRON, 6.49f, 0));
        Headless.flushPrefs();
        assertTrue(LevelUnlocker.isLocked(4));
        score.updateScore(new TriangleList(-1, TriangleList.Type.PATRON, 0.01f, 0));
        Headless.flushPrefs();
        assertFalse(LevelUnlocker.isLocked(4));
    }

    /** One game on level 2: one breakable (200 points, x1.1), over a second of play, then death. */
    private void playOneGame() {
        rig.breakables(-3, 1, 6, 0, 1);
        tap(D);
        // 70 frames are about 1.1 s, so the game lasts over one second.
        rig.frames(70, D);
        // This tap hits nothing, so it kills.
        tap(D);
        assertEquals(GameState.DEAD, rig.world.getGs());
    }

    @Test
    public void aGameIsStoredOnceOneWritePerUpdateAfterTheDelay() {
        playOneGame();
        // The first write lands on the fourth 0.1 s update, and each later update writes one more
        // value.
        for (int i = 0; i < 3; i++)
            assertFalse("0.25 s delay", Prefs.update(0.1f));
        assertTrue(Prefs.update(0.1f));
        assertEquals(200, Prefs.getMaxScore("level2"), 0);
        // The best score is written first and the game count last, so games still reads 0 at this
        // point.
        assertEquals(0, Prefs.getGames("level2"));
        int writes = 1;
        while (Prefs.update(0.1f))
            writes++;
        assertEquals("best, multiplier, breakables, time, average, games", 6, writes);
        assertEquals(1.1f, Prefs.getMaxMultiplier("level2"), 1e-6);
        assertEquals(1, Prefs.getBreakablesBroken("level2"));
        assertEquals(1, Prefs.getTimePlayed("level2"));
        assertEquals(200, Prefs.getAvgScore("level2"), 0);
        assertEquals(1, Prefs.getGames("level2"));

        // A second submit of the same game queues nothing.
        score.submit(); // Back from DEAD submits again
        assertFalse(Prefs.update(1));

        // After the zoom, a press restarts and passes through START.
        rig.frames(30, D); // the game-over zoom
        rig.keyDown(Keys.LEFT);
        rig.frame(D);
        assertEquals(GameState.START, rig.world.getGs());
        rig.frame(D);
        rig.keyUp(Keys.LEFT);
        rig.frame(D);
        // This tap hits nothing and dies at once with 0 points.
        tap(D);
        assertEquals(GameState.DEAD, rig.world.getGs());
        Headless.flushPrefs();
        assertEquals(2, Prefs.getGames("level2"));
        // The average is (200 + 0) / 2 = 100, and the time played stays at 1 because the second
        // game was short.
        assertEquals(100, Prefs.getAvgScore("level2"), 0);
        assertEquals(200, Prefs.getMaxScore("level2"), 0);
        assertEquals(1, Prefs.getTimePlayed("level2"));
        assertEquals(2, Prefs.getTotalGames());
    }

    @Test
    public void backToTheMenuShowsTheBestJustMade() {
        playOneGame();
        // GameScreen.goBack, right after the death
        score.submit();
        // A new Level set right after submit already reads the best score and multiplier of the
        // game just played.
        rig.world.setLevel(new Level(-2));
        assertEquals(Score.getPrintScore(200), score.getPrintMaxScore());
        assertEquals(200, rig.world.getLevel().getLevelMaxScore(), 0);
        assertEquals(1.1f, rig.world.getLevel().getLevelMaxMultiplier(), 1e-6);
    }
}
