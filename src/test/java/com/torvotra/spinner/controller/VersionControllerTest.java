/*
 * Runs VersionController.checkResetStats against stored preferences: a first run unlocks level 2
 * and stores version 1.1.1, and stats stored under version 11.0.0 are wiped exactly once. Writes
 * are queued, so each check flushes the queue before reading.
 */
package com.torvotra.spinner.controller;

import static org.junit.Assert.*;

import com.torvotra.spinner.Headless;

import org.junit.Before;
import org.junit.Test;

public class VersionControllerTest {

    @Before
    public void setUp() {
        Headless.reset();
    }

    @Test
    public void firstRunUnlocksLevel2AndStoresVersion() {
        VersionController.checkResetStats();
        // Level 2 still reads locked here because its unlock waits in the queue until the flush.
        assertTrue("unlock is queued", Prefs.isLocked("level2"));
        Headless.flushPrefs();
        assertFalse(Prefs.isLocked("level2"));
        assertTrue(Prefs.isLocked("level3"));
        assertEquals(1, Prefs.getvMajor());
        assertEquals(1, Prefs.getvRelease());
        assertEquals(1, Prefs.getvMinor());
    }

    @Test
    public void oldStatsAreClearedOnce() {
        // Stores version 11.0.0 with some stats and flushes them, so checkResetStats finds an
        // older version that already has stats.
        Prefs.setVersion(11, 0, 0);
        Prefs.unlock("level3");
        Prefs.setScore("level3", 5000);
        Prefs.addGame("level2");
        Headless.flushPrefs();

        VersionController.checkResetStats();
        Headless.flushPrefs();
        assertTrue(Prefs.isLocked("level3"));
        assertEquals(0, Prefs.getMaxScore("level3"), 0);
        assertEquals(0, Prefs.getTotalGames());
        assertFalse(Prefs.isLocked("level2"));

        // 1.1.1 is stored now, so stats written from here on stay.
        Prefs.addGame("level2");
        Headless.flushPrefs();
        VersionController.checkResetStats();
        Headless.flushPrefs();
        // The second check leaves this one game in place, so the wipe ran only once.
        assertEquals(1, Prefs.getTotalGames());
    }
}
