/*
 * Checks that an in-app upgrade reaches the game only once it is both paid and billing is enabled,
 * and that applying it unlocks levels 3 and 4. The world is built with a negated level, as GameRig
 * builds the menu world. menuFrames replays the menu screen's order in each frame: one pref write,
 * then the billing check.
 */
package com.torvotra.spinner.Billing;

import static org.junit.Assert.*;

import com.torvotra.spinner.Headless;
import com.torvotra.spinner.Resolvers;
import com.torvotra.spinner.controller.LevelUnlocker;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.model.World;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class BillingControllerTest {

    private final Resolvers r = new Resolvers();

    @Before
    public void setUp() {
        Headless.reset();
    }

    /** MainMenuScreen's frames: one pref written per frame, then the billing check; returns the writes. */
    private int menuFrames(BillingController billing, int frames) {
        int writes = 0;
        for (int i = 0; i < frames; i++) {
            // Prefs.update returns true on a frame where it wrote a pref; counting those frames
            // gives the number of writes billing queued.
            if (Prefs.update(1 / 60f))
                writes++;
            billing.update();
        }
        return writes;
    }

    @Test
    public void paidUpgradeIsAppliedOnceAndUnlocksLevels3And4() {
        BillingController billing = new World(-2, r, r, r).getIapController();
        billing.upgrade();
        assertEquals(Arrays.asList("upgrade"), r.calls);
        // Requesting the upgrade sends one resolver call but, unpaid, queues no writes.
        assertEquals(0, menuFrames(billing, 10));

        r.paid = true; // only a test sets the purchase to paid
        r.billing = false;
        // Paid but with billing disabled, still nothing is applied.
        assertEquals(0, menuFrames(billing, 10));
        assertFalse(billing.isUpgradeApplied());

        r.billing = true;
        // Two writes follow once billing is enabled, and afterwards the upgrade reads as applied
        // and levels 3 and 4 as unlocked.
        assertEquals(2, menuFrames(billing, 10));
        assertTrue(billing.isUpgradeApplied());
        assertFalse(LevelUnlocker.isLocked(3));
        assertFalse(LevelUnlocker.isLocked(4));
    }
}
