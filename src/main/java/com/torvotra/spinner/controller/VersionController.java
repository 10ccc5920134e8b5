/*
 * On an upgrade, resets stored progress according to the previously saved version, then records
 * the new version.
 */
package com.torvotra.spinner.controller;

import com.badlogic.gdx.Gdx;
import com.torvotra.spinner.model.Level;

public class VersionController {
    private static int resetStatsV = 10;
    private static int resetStatsV2 = 13;

    public static void checkResetStats() {
        int currentV = 1101;
        // Example: a stored 1.0.5 gives 1000 + 0 + 5 = 1005.
        int lastV = Prefs.getvMajor() * 1000 + Prefs.getvRelease() * 100 + Prefs.getvMinor();

        if(currentV > lastV) {
            // Below the first threshold, level 2 is only unlocked; below the second, all stats are
            // cleared and level 2 is unlocked.
            if(lastV < resetStatsV) {
                Prefs.unlock(Level.getLevelId(2));
                Gdx.app.debug("VERSION", "CURRENT VERSION UNSUPPORTED");
            }
            else if(lastV < resetStatsV2) {
                Prefs.clear();
                Prefs.clear(Level.getLevelId(2));
                Prefs.clear(Level.getLevelId(3));
                Prefs.clear(Level.getLevelId(4));
                Prefs.unlock(Level.getLevelId(2));
                Gdx.app.debug("VERSION", "CURRENT VERSION UNSUPPORTED, DELETING STATS...");
            }

            Prefs.setVersion(1, 1, 1);
        }
    }
}
