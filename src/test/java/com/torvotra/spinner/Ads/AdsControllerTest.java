package com.torvotra.spinner.Ads;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.MathUtils;
import com.torvotra.spinner.GameRig;
import com.torvotra.spinner.Headless;
import com.torvotra.spinner.Resolvers;
import com.torvotra.spinner.controller.GameStates.GameState;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * Level 2 joined as GameScreen joins it (GameRig). Each game ends with a press
 * on the empty ring before anything spawns (2 s), so no pattern, and no chance, is involved.
 */
public class AdsControllerTest {

    private static final float D = 0.25f;
    private static final int COUNTED = 8, SHORT = 7; // game lengths in frames: 2 s counts, 1.75 s not

    private final Resolvers r = new Resolvers();
    private GameRig rig;
    private float sinceLoad = -1; // seconds played since the preload

    @Before
    public void setUp() {
        Headless.reset();
        MathUtils.random.setSeed(7);
        r.signedIn = false; // no achievement traffic among the calls
        rig = new GameRig(2, r);
    }

    private void frame() {
        boolean playing = rig.world.getGs() == GameState.PLAYING;
        rig.frame(D);
        if (playing && sinceLoad >= 0)
            sinceLoad += D;
        if (sinceLoad < 0 && r.calls.contains("load interstitial"))
            sinceLoad = 0;
    }

    /** A release and a fresh press while dead restart the game. */
    private void restart() {
        frame();
        rig.keyDown(Keys.LEFT);
        frame();
        rig.keyUp(Keys.LEFT);
    }

    /** Plays one game of the given frames, ending it with a press on the empty ring. */
    private void game(int frames) {
        if (rig.world.getGs() == GameState.DEAD)
            restart();
        while (rig.world.getGs() != GameState.PLAYING)
            frame();
        for (int i = 1; i < frames; i++)
            frame();
        rig.keyDown(Keys.LEFT);
        frame();
        rig.keyUp(Keys.LEFT);
        assertEquals(GameState.GAMEOVER, rig.world.getGs());
        frame(); // the score is submitted
        frame(); // dead, zooming out
        frame(); // the zoom done: the interstitial is shown if ready
    }

    /** Short games until the interstitial shows, which must be at the first death 10 s after the preload. */
    private void playUntilShown() {
        for (int i = 0; !r.calls.contains("show interstitial"); i++) {
            assertTrue("not ready 10 s after the preload: " + r.calls, sinceLoad < 10 && i < 20);
            game(SHORT);
        }
        assertTrue(sinceLoad >= 10 && sinceLoad < 10 + SHORT * D);
    }

    @Test
    public void interstitialLoadsAfter45SecondsAndTwoGamesAndShowsOnceReady() {
        for (int i = 0; i < 26; i++) // 45.5 s of games too short to count
            game(SHORT);
        game(COUNTED);
        assertEquals(Collections.emptyList(), r.calls);
        game(COUNTED);
        assertEquals(Collections.emptyList(), r.calls);
        game(SHORT); // its first frame preloads
        assertEquals(Arrays.asList("load interstitial"), r.calls);

        playUntilShown();
        r.signedIn = true;
        rig.world.getAchController().unlockFB();
        for (int i = 0; i < 6; i++)
            frame();
        assertFalse("achievements wait 1 s of updates after the interstitial", r.calls.contains("unlock FACEBOOK"));
        for (int i = 0; i < 6; i++)
            frame();
        assertTrue(r.calls.contains("unlock FACEBOOK"));

        r.blocking = true; // while it is on screen a press does not restart
        restart();
        assertEquals(GameState.DEAD, rig.world.getGs());
        r.blocking = false;
        game(COUNTED);
        assertEquals("shown once", 1, Collections.frequency(r.calls, "show interstitial"));
    }

    @Test
    public void fifteenGamesLoadItAtOnce() {
        for (int i = 0; i < 14; i++)
            game(COUNTED);
        assertEquals(Collections.emptyList(), r.calls);
        game(COUNTED);
        assertEquals(Arrays.asList("load interstitial"), r.calls);
        playUntilShown();
    }

    @Test
    public void nothingReachesTheResolverWhenAdsAreDisabled() {
        r.ads = false;
        for (int i = 0; i < 30; i++)
            game(COUNTED);
        rig.world.getAdsController().showBanner(true);
        rig.world.getAdsController().showInterstitial(false);
        assertEquals(Collections.emptyList(), r.calls);
    }
}
