/*
 * Opens the game in a 1280x720 LWJGL window and answers every call the game makes to game
 * services, ads and billing with a no-op. Each void method does nothing, each boolean query
 * returns false, the banner height is 0 and the achievements map is null. main builds one launcher
 * and hands that same object to Spinner for all three resolver roles.
 */
package com.torvotra.spinner;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.utils.ObjectMap;
import com.torvotra.spinner.Ads.AdsResolver;
import com.torvotra.spinner.Billing.BillingResolver;
import com.torvotra.spinner.GameServices.ActionResolver;

/**
 * Starts the game in a desktop window. A desktop has no game services, ads or billing, so the
 * game hides those icons and skips those paths.
 */
public class DesktopLauncher implements ActionResolver, AdsResolver, BillingResolver {

    /**
     * The LwjglApplication constructor starts the game with the configuration as it stands, so
     * every config field must be set before that call.
     */
    public static void main(String[] args) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = Spinner.TITLE;
        config.width = 1280;
        config.height = 720;
        // Otherwise leaving the game ends the JVM with code 255.
        config.forceExit = false;
        // The launcher holds no state, so one instance can serve as ActionResolver, AdsResolver
        // and BillingResolver with consistent answers.
        DesktopLauncher resolver = new DesktopLauncher();
        new LwjglApplication(new Spinner(resolver, resolver, resolver), config);
    }

    // Game services
    @Override
    public void login() { }

    @Override
    public void getLeaderboard() { }

    @Override
    public void getAchievements() { }

    @Override
    public void submitScore(String id, long highScore) { }

    @Override
    public void unlockAchievement(String id) { }

    @Override
    public void incrementAchievement(String id, int steps, int previousAchv) { }

    @Override
    public void revealAchievement(String id) { }

    @Override
    public boolean getSignedIn() { return false; }

    @Override
    public boolean isEnabled() { return false; }

    /**
     * Returns null rather than an empty map, so no achievement id is available on this host.
     */
    @Override
    public ObjectMap<ACHIEVEMENTS_LIST, String> generateAchievementsMap() { return null; }

    // Ads
    @Override
    public boolean bottomBanner(boolean banner) { return false; }

    @Override
    public void interstitial(boolean show) { }

    /**
     * A height of 0 agrees with bottomBanner reporting false: no banner is ever placed.
     */
    @Override
    public int bannerHeight() { return 0; }

    @Override
    public boolean adsEnabled() { return false; }

    @Override
    public boolean adsBlocking() { return false; }

    // Billing
    @Override
    public boolean isBillingEnabled() { return false; }

    @Override
    public void processPurchases() { }

    @Override
    public void IAPupgrade() { }

    @Override
    public boolean isUpgradePurchased() { return false; }

    @Override
    public void restorePurchases() { }
}
