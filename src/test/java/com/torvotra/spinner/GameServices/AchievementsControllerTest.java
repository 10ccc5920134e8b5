/*
 * Checks how AchievementsController forwards game events to the services resolver. After a level-2
 * score is submitted, the calls come out at most one per frame, only on frames without a pref
 * write, and only after a 0.25 s delay, in a fixed order. Nothing is queued when the events happen
 * while signed out, with services disabled, or without an id map.
 */
package com.torvotra.spinner.GameServices;

import static org.junit.Assert.*;

import com.torvotra.spinner.Headless;
import com.torvotra.spinner.Resolvers;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.model.Score;
import com.torvotra.spinner.model.World;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class AchievementsControllerTest {

    private static final float D = 0.1f;
    private final Resolvers r = new Resolvers();

    @Before
    public void setUp() {
        Headless.reset();
    }

    @Test
    public void gameEventsReachTheResolverOnePerFrameAfterTheSubmitDelay() {
        World world = new World(2, r, r, r);
        Score score = world.getScore();
        score.updateScore(30000f);
        score.updateScore(30000f); // 60,000 on level 2
        score.updateScore(1000f); // nothing new
        score.submit();

        // As GameScreen and MainMenuScreen do: achievements only on frames with no pref written.
        for (int frame = 1; frame <= 20; frame++) {
            int before = r.calls.size();
            boolean wrote = Prefs.update(D);
            if (!wrote)
                world.getAchController().update(D);
            int sent = r.calls.size() - before;
            // A frame that wrote a pref must send nothing, and any other frame may send at most
            // one call.
            assertTrue("frame " + frame + " sent " + sent, sent <= (wrote ? 0 : 1));
            // With D at 0.1, frames 1 and 2 (0.1 s and 0.2 s) must send nothing; frame 3 at 0.3 s
            // is the first that may send.
            assertTrue("sent within the 0.25 s delay", frame * D > .25f || sent == 0);
        }
        // Two unlocks come first, then three one-step increments from 0, then the score of 61000,
        // which includes the 1000 added after 60,000.
        assertEquals(Arrays.asList("unlock DONT_LOOK_BACK", "unlock _50K_EASY",
                "increment NEWBIE_GAMER 1 0", "increment CASUAL_GAMER 1 0", "increment HARDCORE_GAMER 1 0",
                "score LEADERBOARD_EASY 61000"), r.calls);
    }

    @Test
    public void nothingIsQueuedSignedOutDisabledOrWithoutIds() {
        // One condition is off in each case: c 0 is signed out, c 1 has services disabled, and c 2
        // has no id map.
        for (int c = 0; c < 3; c++) {
            // Each case starts from a fresh headless state so the previous case's prefs do not
            // carry over.
            Headless.reset();
            r.signedIn = c != 0;
            r.enabled = c != 1;
            r.mapped = c != 2; // generateAchievementsMap() returns null
            World world = new World(2, r, r, r);
            AchievementsController a = world.getAchController();
            world.getScore().updateScore(60000f);
            world.getScore().submit();
            a.unlockTutorial();
            a.unlockFB();
            a.unlockTwitter();
            a.checkMasterSlider(100);
            a.unlockWhoNeedsZoom();

            // Signing in afterwards and running 100 updates (10 s) shows the events were dropped,
            // not merely postponed.
            r.signedIn = true;
            for (int i = 0; i < 100; i++)
                a.update(D);
            assertEquals("case " + c, Arrays.asList(), r.calls);
        }
    }
}
