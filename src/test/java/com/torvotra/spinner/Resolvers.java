/*
 * Stands in for the game-services, ads and billing resolvers in tests. Each action call appends a
 * short text to a public log that a test can search afterwards, and each query returns a public
 * switch that the test sets beforehand. Every switch except blocking and paid starts true, so a
 * plain instance acts like a signed-in device with ads and billing, and none() turns all of those
 * off.
 */
package com.torvotra.spinner;

import com.badlogic.gdx.utils.ObjectMap;
import com.torvotra.spinner.Ads.AdsResolver;
import com.torvotra.spinner.Billing.BillingResolver;
import com.torvotra.spinner.GameServices.ActionResolver;

import java.util.ArrayList;
import java.util.List;

/** One test double for the three platform resolvers: switches to set, and a log of the calls. */
public class Resolvers implements ActionResolver, AdsResolver, BillingResolver {

    /**
     * Entries are kept in call order and carry the arguments, e.g. submitScore("id", 5) logs
     * "score id 5", so a test can check one call with contains.
     */
    public final List<String> calls = new ArrayList<String>();
    public boolean enabled = true, mapped = true, signedIn = true;
    public boolean ads = true, blocking, billing = true, paid;

    /** No game services, ads or billing, as on a desktop. */
    public static Resolvers none() {
        Resolvers r = new Resolvers();
        // The chained assignment sets all five switches to false; blocking and paid are already
        // false by default.
        r.enabled = r.mapped = r.signedIn = r.ads = r.billing = false;
        return r;
    }

    public void login() { calls.add("login"); }
    public void getLeaderboard() { calls.add("leaderboards"); }
    public void getAchievements() { calls.add("achievements"); }
    public void submitScore(String id, long s) { calls.add("score " + id + " " + s); }
    public void unlockAchievement(String id) { calls.add("unlock " + id); }
    public void incrementAchievement(String id, int n, int prev) { calls.add("increment " + id + " " + n + " " + prev); }
    public void revealAchievement(String id) { calls.add("reveal " + id); }
    public boolean getSignedIn() { return signedIn; }
    public boolean isEnabled() { return enabled; }

    /**
     * Gives each achievement its own enum name as its id; with mapped switched off, it returns
     * null instead of a map.
     */
    public ObjectMap<ACHIEVEMENTS_LIST, String> generateAchievementsMap() {
        if (!mapped)
            return null;
        ObjectMap<ACHIEVEMENTS_LIST, String> m = new ObjectMap<ACHIEVEMENTS_LIST, String>();
        for (ACHIEVEMENTS_LIST a : ACHIEVEMENTS_LIST.values())
            m.put(a, a.name());
        return m;
    }

    public boolean bottomBanner(boolean show) { calls.add("banner " + show); return true; }
    public void interstitial(boolean show) { calls.add(show ? "show interstitial" : "load interstitial"); }
    public int bannerHeight() { return 0; }
    public boolean adsEnabled() { return ads; }
    public boolean adsBlocking() { return blocking; }

    public boolean isBillingEnabled() { return billing; }
    public void processPurchases() { calls.add("process"); }
    public void IAPupgrade() { calls.add("upgrade"); }
    public boolean isUpgradePurchased() { return paid; }
    public void restorePurchases() { calls.add("restore"); }
}
