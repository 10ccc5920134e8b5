/*
 * Starts the real AndroidLauncher activity under Robolectric and drives it through the calls the
 * game makes. The tests check the banner view, interstitial blocking, billing restore and upgrade,
 * game-services sign-in and results, the achievement id map, and the activity lifecycle. Work the
 * launcher posts to the main thread runs only when the looper is drained, so most calls are
 * followed by idle() before their effect is checked. Store is cleared after each test so a
 * purchase made in one test does not carry into the next.
 */
package com.torvotra.spinner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.ObjectMap;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.GameHelper;
import com.torvotra.spinner.Billing.BillingController;
import com.torvotra.spinner.GameServices.ActionResolver.ACHIEVEMENTS_LIST;
import com.torvotra.spinner.GameServices.L;
import com.torvotra.spinner.controller.Prefs;
import com.torvotra.spinner.util.Store;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Robolectric is the Android host: it starts the real AndroidLauncher and the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher a;

    @BeforeClass
    public static void noNatives() {
        // inside the sandbox, before AndroidApplication's static initialiser runs
        GdxNativesLoader.disableNativesLoading = true;
    }

    @Before
    public void start() {
        // setup() takes the activity through its creation and resume steps, so the views and
        // billing exist before each test body runs.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        a = controller.get();
    }

    @After
    public void unpaid() {
        Store.clear();
    }

    /**
     * Runs the tasks that are due on the main looper; launcher calls that post to the main thread
     * take effect only after this.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startsWithGameViewBannerAndBilling() {
        // The banner must be found by id 12345, share a parent with the game view, and stay hidden
        // until a banner is requested.
        assertSame(a.adView, a.findViewById(12345));
        assertSame(a.adView.getParent(), a.gameView.getParent());
        assertEquals(View.GONE, a.adView.getVisibility());
        assertTrue(a.isBillingEnabled());
        assertFalse(a.isUpgradePurchased());
    }

    @Test
    public void upgradeEndsUnpaid() {
        // With nothing in Store the upgrade ends unpaid, so ads stay enabled and the banner view
        // stays attached.
        a.IAPupgrade();
        idle();
        assertFalse(a.isUpgradePurchased());
        assertTrue(a.adsEnabled());
        assertSame(a.adView, a.findViewById(12345));
    }

    @Test
    public void restoreSaysNoPremiumInTheLoadedLanguage() {
        L.config();
        a.restorePurchases();
        idle();
        // The toast must equal the iap_no_premium entry of whichever language L.config() loaded,
        // so the check holds in either language.
        assertEquals(L.anguage.get(L.iap_no_premium), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isUpgradePurchased());
    }

    @Test
    public void paidUpgradeRemovesBannerAndUnlocksLevels() {
        Store.buy(a.SKU_UPGRADE);
        a.IAPupgrade(); // already owned: restored
        idle();
        assertTrue(a.isUpgradePurchased());
        assertFalse(a.adsEnabled());
        a.bottomBanner(true); // reaches the handler after the removal
        idle();
        // Once the upgrade is applied the banner view is gone from the tree, so even a later show
        // request finds no view with id 12345.
        assertNull(a.findViewById(12345));

        // BillingController.update queues the unlock as pref writes; with the delay at 0, each
        // Prefs.update(1) writes one, and the loop ends when a call writes nothing.
        assertTrue(Prefs.isLocked("level3"));
        new BillingController(a).update();
        Prefs.setDelay(0);
        while (Prefs.update(1)) ;
        assertFalse(Prefs.isLocked("level3"));
        assertFalse(Prefs.isLocked("level4"));
    }

    @Test
    public void bannerAndInterstitial() {
        a.bottomBanner(true);
        idle();
        assertEquals(View.VISIBLE, a.adView.getVisibility());
        a.bottomBanner(false);
        idle();
        assertEquals(View.GONE, a.adView.getVisibility());

        // The false request comes first and the true one follows, as the game asks before it
        // shows; only after the true request does adsBlocking turn true.
        a.interstitial(false);
        idle();
        a.interstitial(true);
        idle();
        assertTrue(a.adsBlocking());
        // Advancing the looper by the interstitial's show time lets it close, after which
        // adsBlocking is false again.
        ShadowLooper.idleMainLooper(InterstitialAd.SHOW_MILLIS, TimeUnit.MILLISECONDS);
        assertFalse(a.adsBlocking());
    }

    @Test
    public void leaderboardAsksToSignInFirst() {
        // A signed-out getLeaderboard opens no leaderboard activity, but the launcher reports
        // being signed in afterwards.
        assertFalse(a.getSignedIn());
        a.getLeaderboard();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertTrue(a.getSignedIn());
    }

    @Test
    public void gameServicesAfterLogin() {
        a.login();
        assertTrue(a.getSignedIn());
        a.getLeaderboard();
        IntentForResult shown = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shown.intent.getAction());
        a.getAchievements();
        shown = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shown.intent.getAction());

        a.submitScore("leaderboard_beta", 1234);
        a.unlockAchievement("achievement_first_steps");
        // The steps value is forwarded as given, so 2 is recorded as 2; the previous count of 0 is
        // not added.
        a.incrementAchievement("achievement_newbie_gamer", 2, 0);
        // The GameHelper's api client records scores, unlocked ids and step counts, which are read
        // here to see exactly what the launcher forwarded.
        GoogleApiClient client = ReflectionHelpers.<GameHelper>getField(a, "gameHelper").getApiClient();
        assertEquals(Long.valueOf(1234), client.scores.get("leaderboard_beta"));
        assertTrue(client.unlocked.contains("achievement_first_steps"));
        assertEquals(Integer.valueOf(2), client.steps.get("achievement_newbie_gamer"));
    }

    @Test
    public void achievementsMapNamesEveryEntry() {
        ObjectMap<ACHIEVEMENTS_LIST, String> map = a.generateAchievementsMap();
        // Each value must name a string resource of the app, since getIdentifier returns 0 for a
        // missing one; the entry's name labels any failure.
        for (ACHIEVEMENTS_LIST entry : ACHIEVEMENTS_LIST.values())
            assertNotEquals(entry.name(), 0, a.getResources().getIdentifier(map.get(entry), "string", a.getPackageName()));
        // Values need not match the enum names: LEADERBOARD_EASY maps to leaderboard_alpha.
        assertEquals("leaderboard_alpha", map.get(ACHIEVEMENTS_LIST.LEADERBOARD_EASY));
        assertEquals("achievement_unlock_omega", map.get(ACHIEVEMENTS_LIST.XOMEGA_MEDIUM));
    }

    @Test
    public void lifecycle() {
        // Pauses and resumes once before a second pause, then stops and destroys, and requires the
        // activity to end destroyed.
        controller.pause().resume().pause().stop().destroy();
        assertTrue(a.isDestroyed());
    }
}
