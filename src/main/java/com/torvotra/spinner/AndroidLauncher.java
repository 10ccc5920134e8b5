/*
 * Hosts the libGDX game in a fullscreen Android activity and serves it Google Play Games sign-in,
 * scores and achievements, a bottom banner and an interstitial ad, and an in-app "upgrade"
 * purchase that removes ads. The game asks for ad changes through bottomBanner, interstitial and
 * removeAds, which only post message codes to handler, so every ad view is touched from the thread
 * that owns that handler. Billing starts in setupIAB, and an async inventory query reports back to
 * mGotInventoryListener. A purchase reports back to mPurchaseFinishedListener once
 * onActivityResult passes the result on to mHelper. Either callback can reach checkoutUpgrade,
 * which sets mIsPremium, posts REMOVE_ADS and reveals and unlocks achievements.
 */
package com.torvotra.spinner;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.ObjectMap;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.torvotra.spinner.Ads.AdsResolver;
import com.torvotra.spinner.Billing.BillingResolver;
import com.torvotra.spinner.GameServices.ActionResolver;
import com.torvotra.spinner.GameServices.L;
import com.torvotra.spinner.util.IabHelper;
import com.torvotra.spinner.util.IabResult;
import com.torvotra.spinner.util.Inventory;
import com.torvotra.spinner.util.Purchase;

/**
 * The game object gets this activity for every service it needs, since the activity implements the
 * sign-in and achievement, ad and billing resolver interfaces together.
 */
public class AndroidLauncher extends AndroidApplication implements GameHelper.GameHelperListener, ActionResolver, AdsResolver, BillingResolver
{
    // Ads
    private static final int SHOW_ADS = 0;
    /**
     * Together with SHOW_ADS, these are the msg.what codes that handler switches on, so each value
     * must stay distinct.
     */
    private static final int HIDE_ADS = 1;
    private static final int LOAD_INTERSTITIAL = 2;
    private static final int SHOW_INTERSTITIAL = 3;
    private static final int REMOVE_ADS = 4;
    private static final int RESTORE_PURCHASES = 5;
    /**
     * Ad unit ids: createAdView applies the banner one and setupAds applies the interstitial one.
     */
    private static final String AD_UNIT_ID_BANNER = "YOUR_BANNER_AD_UNIT_ID";
    private static final String AD_UNIT_ID_INTERSTITIAL = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Starts true and is cleared only by the REMOVE_ADS message, which also drops the banner for
     * good.
     */
    private boolean adsEnabled = true;

    // Interstitial
    private boolean interstitialOnScreen = false;

    /**
     * Product id used both to launch the purchase flow and to look the purchase up in a queried
     * inventory, so the two must match.
     */
    protected String SKU_UPGRADE = "upgrade";
    protected int RC_REQUEST = 10001; // some arbitrary request number
    /**
     * Set by the setup callback in setupIAB; processPurchases and the RESTORE_PURCHASES case query
     * the inventory only while it is true.
     */
    boolean iabEnabled = false;

    // Does the user have the premium upgrade?
    boolean mIsPremium = false;

    /**
     * Created in setupIAB and set to null in onDestroy. Both billing listeners check it so that
     * callbacks arriving after disposal do nothing.
     */
    private IabHelper mHelper;
    /**
     * Set just before a user-requested restore so the next successful inventory result shows a
     * toast; the silent startup query leaves it false.
     */
    private boolean userClicked = false;

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        // Gets the outcome of IAPupgrade's purchase flow. With no purchase returned, it can only
        // trigger a restore; with a purchase, it either reports the error or checks out the
        // upgrade.
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            // A null purchase means nothing new was bought. The only case acted on is the
            // already-owned response, which reruns the inventory query so the owned upgrade gets
            // applied there.
            if (purchase == null)
            {
                if (result != null)
                {
                    // response 7: the item is already owned
                    if (result.getResponse() == 7)
                    {
                        // the user already owns it, let's restore the purchases
                        handler.sendEmptyMessage(RESTORE_PURCHASES);
                    }
                }
            }
            else
            if (mHelper != null)
            {

                // Success with any SKU other than SKU_UPGRADE is ignored.
                if (result.isFailure())
                {
                    Toast.makeText(getApplicationContext(), "Purchase error, try again later...", Toast.LENGTH_SHORT).show();
                }
                else if (purchase.getSku().equals(SKU_UPGRADE))
                {
                    // bought the premium upgrade!
                    checkoutUpgrade();
                }
            }
        }

    };

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
        // Applies an inventory result. A failed query changes nothing, and userClicked keeps its
        // value until a later successful query.
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Only the upgrade SKU is looked at; any other owned items in the inventory are not
            // read.
            if (!result.isFailure())
            {
                // does the user have the upgrade?
                Purchase upgradePurchase = inventory.getPurchase(SKU_UPGRADE);

                // if we find the purchase remove ads
                if (upgradePurchase != null)
                {
                    // mIsPremium is only ever set to true, by checkoutUpgrade, so a repeated
                    // restore in the same session just reports that the upgrade is already owned.
                    if (mIsPremium)
                    {
                        // this turns off the ads so the only time we see that it's turned on if it's explicitly set by the user
                        if (userClicked)
                            Toast.makeText(getApplicationContext(), L.anguage.get("iap_already_premium"), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // First time the owned upgrade is seen in this session, for example from
                        // the startup query, so ads are removed and the achievements are granted.
                        checkoutUpgrade();
                    }
                }
                else
                {
                    // The "no premium" message appears only when the user asked for the restore,
                    // not after the silent query that follows setup.
                    if (userClicked)
                        Toast.makeText(getApplicationContext(), L.anguage.get("iap_no_premium"), Toast.LENGTH_SHORT).show();
                }

                // Resetting here keeps a later automatic query from showing toasts.
                userClicked = false;
            }
        }
    };



    /**
     * libGDX view for the game, added to layout first so the banner, added after it, is drawn on
     * top.
     */
    protected View gameView;
    /**
     * Created by createAdView and set to null by REMOVE_ADS, so every later use checks for null.
     */
    protected AdView adView;
    protected InterstitialAd interstitialAd;

    /**
     * Root view holding the game view and the banner; REMOVE_ADS detaches the banner from it.
     */
    private RelativeLayout layout;
    /**
     * 50 or 90 from createAdView, and 0 once ads are removed. The game reads it through
     * bannerHeight().
     */
    private int bannerHeight;

    /**
     * Built with the no-argument constructor while the activity is being created, so messages run
     * on that thread's looper. Callers on any other thread reach the views only through this
     * queue.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each show starts a fresh banner request before making the view visible.
                case SHOW_ADS:
                {
                    if (adView != null)
                    {
                        startBannerAdvertising(adView);
                        adView.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case HIDE_ADS:
                {
                    if (adView != null)
                        adView.setVisibility(View.GONE);
                }
                break;
                case LOAD_INTERSTITIAL:
                {
                    // Preloads the interstitial so a later SHOW_INTERSTITIAL can display it at
                    // once.
                    startInterstitialAd(interstitialAd);
                }
                break;
                case SHOW_INTERSTITIAL:
                {
                    // If nothing is loaded yet this only starts a load, and the ad is not shown
                    // until another SHOW_INTERSTITIAL arrives.
                    showInterstitialAd(interstitialAd);
                }
                break;
                case REMOVE_ADS:
                {
                    // Guarded on adView, so a second REMOVE_ADS is a no-op. After the first one,
                    // SHOW_ADS, HIDE_ADS and the lifecycle calls find null and skip the banner.
                    if (adView != null)
                    {
                        adView.setVisibility(View.GONE);
                        layout.removeView(adView);
                        adView.destroy();
                        adView = null;
                        adsEnabled = false;
                        bannerHeight = 0;
                    }
                }
                break;
                case RESTORE_PURCHASES:
                {
                    // if the billing helper is null then just let's get the billing going
                    if (mHelper == null)
                        setupIAB();
                    else
                    if (iabEnabled)
                    {
                        try
                        {
                            // first time we restore the purchases we tell the app that the user clicked so we can
                            // respond with a Toast
                            userClicked = true;
                            // Result arrives at mGotInventoryListener, which applies the upgrade
                            // and shows a toast because userClicked is set.
                            mHelper.queryInventoryAsync(mGotInventoryListener);
                        }
                        catch (IllegalStateException ise)
                        {

                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * Billing setup starts before the view exists, and its result arrives asynchronously. Sign-in
     * setup comes last and hands this activity to gameHelper as its listener.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get some cute IAPs going
        setupIAB();

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Asks libGDX for a 4-sample multisampled surface to smooth edges.
        config.numSamples = 4;

        // The window flags must be set before setupAds calls setContentView, since Android rejects
        // window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        layout = new RelativeLayout(this);

        // The game gets this activity in all three constructor arguments, as it implements each
        // resolver interface.
        Spinner game = new Spinner(this, this, this);

        gameView = initializeForView(game, config);

        layout.addView(gameView);

        // Must run after the game view is in layout: setupAds adds the banner and only then sets
        // layout as the content view.
        setupAds();

        // gameHelper is declared further down the class and starts null.
        if (gameHelper == null) {
            gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
            gameHelper.enableDebugLog(true);
        }
        gameHelper.setup(this);
    }

    @Override
    public boolean isBillingEnabled()
    {
        return iabEnabled;
    }

    @Override
    public void IAPupgrade()
    {
        // Does nothing if billing was never set up or has been disposed. The outcome comes back
        // through onActivityResult to mPurchaseFinishedListener, tagged with RC_REQUEST and a
        // fixed payload string.
        if (mHelper != null)    mHelper.launchPurchaseFlow(this, SKU_UPGRADE, RC_REQUEST,
                mPurchaseFinishedListener, "HANDLE_PAYLOADS");
    }

    @Override
    public boolean isUpgradePurchased()
    {
        return mIsPremium;
    }

    /**
     * Creates a new helper each time it runs, both from onCreate and from RESTORE_PURCHASES when
     * mHelper is null. iabEnabled changes only when setup reports back.
     */
    private void setupIAB()
    {
        // the licence public key is stored in parts and put back together in a different order
        String keyPart6 = "YOUR_LICENSE_KEY_PART_6";
        String keyPart1 = "YOUR_LICENSE_KEY_PART_1";
        String keyPart4 = "YOUR_LICENSE_KEY_PART_4";
        String keyPart3 = "YOUR_LICENSE_KEY_PART_3";
        String keyPart5 = "YOUR_LICENSE_KEY_PART_5";
        String keyTail = "YOUR_LICENSE_KEY_TAIL";
        String keyPart2 = "YOUR_LICENSE_KEY_PART_2";

        // Joined in the order 1, 6, 3, 5, 4, 2, tail, so any change to a part has to keep this
        // order to give back the same key.
        String base64EncodedPublicKey = keyPart1 + keyPart6 + keyPart3 + keyPart5 + keyPart4 + keyPart2 + keyTail;

        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Setup is asynchronous; until the callback runs, iabEnabled stays false and purchase
        // queries are skipped.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
        {
            @Override
            public void onIabSetupFinished(IabResult result)
            {
                // On failure iabEnabled goes back to false, so isBillingEnabled reports false and
                // restores are ignored.
                if (!result.isSuccess())
                {
                    iabEnabled = false;
                }
                else
                {
                    // Hooray, IAB is fully set up!
                    iabEnabled = true;
                    // The startup query runs with userClicked false, so a found upgrade is applied
                    // without a toast.
                    processPurchases();
                }
            }
        });

    }

    /**
     * Silent inventory check: it needs both a helper and a finished, successful setup, and
     * otherwise returns without doing anything.
     */
    @Override
    public void processPurchases()
    {
        if (mHelper != null)
        {
            if (iabEnabled)
            {
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        }
    }

    /**
     * Shared by both billing listeners. Ad removal only posts a message, and the achievement calls
     * reach the service only if the player is signed in at that moment.
     */
    public void checkoutUpgrade()
    {
        // bought the premium upgrade!
        mIsPremium = true;
        // turn off the ads
        removeAds();

        // unlocks the premium upgrade achievements
        upgradeAchievements();
    }

    @Override
    public void restorePurchases()
    {
        // Goes through the handler so the restore runs on the handler's thread.
        handler.sendEmptyMessage(RESTORE_PURCHASES);
    }

    /**
     * createAdView also stores the view in adView, so the load below targets the same banner. That
     * banner starts loading at once but stays hidden (GONE) until a SHOW_ADS message.
     */
    private void setupAds() {
        AdView admobView = createAdView();
        layout.addView(admobView);
        setContentView(layout);
        startBannerAdvertising(adView);
        admobView.setVisibility(View.GONE);

        // Only created and given its unit id here; nothing is loaded until LOAD_INTERSTITIAL or
        // SHOW_INTERSTITIAL.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_UNIT_ID_INTERSTITIAL);
    }

    /**
     * Only posts REMOVE_ADS; the banner is torn down later when the handler runs it.
     */
    private void removeAds() {
        if (handler != null)
            handler.sendEmptyMessage(REMOVE_ADS);
    }

    /**
     * Chooses the banner size from the screen's long side in dp. For example, 1920x1080 at density
     * 3.0 gives 640 dp, which is not above 700, so BANNER with height 50. 2048x1536 at density 2.0
     * gives 1024 dp, so SMART_BANNER with height 90.
     */
    private AdView createAdView() {
        adView = new AdView(this);
        DisplayMetrics displayMetrics = AndroidLauncher.this.getResources().getDisplayMetrics();
        // A zero density would make the dp division below meaningless, so the standard banner is
        // chosen without dividing.
        if ( displayMetrics.density == 0 )
        {
            bannerHeight = 50;
            adView.setAdSize(AdSize.BANNER);
        }
        else
        {
            float longSidePixels = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            if ((longSidePixels / displayMetrics.density) > 700) {
                // This is a smart banner for 728x90 devices
                bannerHeight = 90;
                adView.setAdSize(AdSize.SMART_BANNER);
            } else {
                bannerHeight = 50;
                adView.setAdSize(AdSize.BANNER);
            }
        }

        adView.setAdUnitId(AD_UNIT_ID_BANNER);
        adView.setId(12345); // this is an arbitrary id

        final RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom edge and centred, over the game view that fills the rest of layout.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        adView.setLayoutParams(adParams);
        adView.setBackgroundColor(Color.TRANSPARENT);
        return adView;
    }

    /**
     * Builds a plain request with no extra targeting and starts loading the given banner.
     */
    private void startBannerAdvertising(AdView adView) {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest ad = builder.build();
        adView.loadAd(ad);
    }

    /**
     * Returns true only if a loaded ad was shown. Otherwise it starts a load and returns false,
     * leaving interstitialOnScreen unchanged.
     */
    private boolean showInterstitialAd(InterstitialAd interstitialAd) {
        boolean show = false;
        if (interstitialAd.isLoaded()) {
            interstitialOnScreen = true;
            interstitialAd.show();
            // The listener clears interstitialOnScreen when the ad is closed or fails, which ends
            // adsBlocking().
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    interstitialOnScreen = false;
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    interstitialOnScreen = false;
                }
            });

            show = true;
        } else {
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest ad = builder.build();
            interstitialAd.loadAd(ad);
        }

        return show;
    }

    /**
     * Same plain request as the banner. A later showInterstitialAd checks isLoaded before showing.
     */
    private void startInterstitialAd(InterstitialAd interstitialAd) {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest ad = builder.build();
        interstitialAd.loadAd(ad);
    }

    /**
     * Returns false in every case; the visibility change happens later, when the handler runs
     * SHOW_ADS or HIDE_ADS.
     */
    @Override
    public boolean bottomBanner(boolean show) {
        handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
        return false;
    }

    @Override
    public void interstitial(boolean show) {
        // A false argument does not hide anything; it preloads the interstitial.
        handler.sendEmptyMessage(show ? SHOW_INTERSTITIAL : LOAD_INTERSTITIAL);
    }

    @Override
    public boolean adsEnabled() { return adsEnabled; }

    @Override
    public int bannerHeight() {
        return bannerHeight;
    }

    /**
     * True only from the moment an interstitial is shown until it closes or fails, and never once
     * ads are removed.
     */
    @Override
    public boolean adsBlocking() {
        return adsEnabled && interstitialOnScreen;
    }

    /**
     * Created in onCreate and never cleared; the null checks elsewhere cover calls made before
     * onCreate.
     */
    private GameHelper gameHelper;

    /**
     * Forwards start and stop so the helper can connect and disconnect with the activity's
     * visibility.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (gameHelper != null)
            gameHelper.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (gameHelper != null)
            gameHelper.onStop();
    }

    /**
     * Pause and resume are forwarded to the banner only while it exists, that is, until
     * REMOVE_ADS.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (adView != null)
            adView.resume();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (adView != null)
            adView.pause();
    }

    /**
     * Disposes the billing helper and clears the field, so late billing callbacks see null and
     * return.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (adView != null)
            adView.destroy();

        if (mHelper != null)
            mHelper.dispose();
        mHelper = null;
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        // One result can be for gameHelper or for a purchase started with RC_REQUEST, so it is
        // passed to both helpers.
        super.onActivityResult(request, response, data);
        // When the leaderboard or achievements screen returns with response code 10001, the client
        // is reconnected.
        if (gameHelper != null) {
            gameHelper.onActivityResult(request, response, data);

            // if we receive a return from one of the games screens without a log out we re-init the Google Play Services
            if (((request == GET_ACHIEVEMENTS) || (request == GET_LEADERBOARDS)) && (response == 10001))
                gameHelper.reconnectClient();
        }

        // Pass on the activity result to the helper for handling
        if (mHelper != null)
            mHelper.handleActivityResult(request, response, data);
    }

    /**
     * False before onCreate has set up gameHelper as well as when not signed in, so every Games
     * call below is skipped in both cases.
     */
    @Override
    public boolean getSignedIn() {
        return gameHelper != null && gameHelper.isSignedIn();
    }

    /**
     * Sign-in is started on the UI thread; if gameHelper is still null, the runnable does nothing.
     */
    @Override
    public void login() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (gameHelper != null)
                        gameHelper.beginUserInitiatedSignIn();
                }
            });
        } catch (final Exception ex) {

        }
    }

    /**
     * Neither sign-in callback stores state; getSignedIn asks gameHelper directly each time.
     */
    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {

    }

    /**
     * Scores sent while signed out are dropped, not queued.
     */
    @Override
    public void submitScore(String leaderboard, long score) {
        if (getSignedIn()) {
            Games.Leaderboards.submitScore(gameHelper.getApiClient(), leaderboard, score);
        }
    }

    @Override
    public void unlockAchievement(String achievement) {
        if (getSignedIn()) {
            Games.Achievements.unlock(gameHelper.getApiClient(), achievement);
        }
    }

    @Override
    public void revealAchievement(String achievement) {
        if (getSignedIn()) {
            Games.Achievements.reveal(gameHelper.getApiClient(), achievement);
        }
    }

    /**
     * A zero step is skipped, so only nonzero steps reach the service.
     */
    @Override
    public void incrementAchievement(String achievement, int step, int previousAchv) {
        if (getSignedIn() && (step != 0)) {
            Games.Achievements.increment(gameHelper.getApiClient(), achievement, step);
        }
    }

    /**
     * Request codes for the two Play Games screens; onActivityResult compares against them to
     * decide on a reconnect.
     */
    private static final int GET_LEADERBOARDS = 100;
    @Override
    public void getLeaderboard() {
        if (getSignedIn()) {
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(
                    gameHelper.getApiClient()), GET_LEADERBOARDS);
        } else if (gameHelper == null || !gameHelper.isConnecting()) {
            login();
        }
    }

    private static final int GET_ACHIEVEMENTS = 101;
    @Override
    public void getAchievements() {
        if (getSignedIn()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(
                    gameHelper.getApiClient()), GET_ACHIEVEMENTS);
        } else if (gameHelper == null || !gameHelper.isConnecting()) {
            login();
        }
    }

    // function called when the upgrade purchase is verified
    public void upgradeAchievements()
    {
        // reveal all the hidden achievements & unlock the Beta & Omega modes
        revealAllAchievements();

        // These two ids are also stored under _75K_EASY and XOMEGA_MEDIUM in
        // generateAchievementsMap, so buying the upgrade unlocks the same achievements those
        // entries refer to.
        unlockAchievement(getString(R.string.achievement_unlock_beta));
        unlockAchievement(getString(R.string.achievement_unlock_omega));
    }

    // reveals all the secret achievements
    public void revealAllAchievements()
    {
        // Each reveal is skipped when signed out, so this has no effect on the service unless the
        // player is signed in when checkoutUpgrade runs.
        revealAchievement(getString(R.string.achievement_master_timewaster));
        revealAchievement(getString(R.string.achievement_50k_on_beta));
        revealAchievement(getString(R.string.achievement_100k_on_beta));
        revealAchievement(getString(R.string.achievement_250k_on_beta));
        revealAchievement(getString(R.string.achievement_x5_on_beta));
        revealAchievement(getString(R.string.achievement_unlock_omega));
        revealAchievement(getString(R.string.achievement_x15_on_beta));
        revealAchievement(getString(R.string.achievement_60_seconds_on_beta));
        revealAchievement(getString(R.string.achievement_120_seconds_on_beta));
        revealAchievement(getString(R.string.achievement_180_seconds_on_beta));
        revealAchievement(getString(R.string.achievement_10k_on_omega));
        revealAchievement(getString(R.string.achievement_25k_on_omega));
        revealAchievement(getString(R.string.achievement_50k_on_omega));
        revealAchievement(getString(R.string.achievement_100k_on_omega));
        revealAchievement(getString(R.string.achievement_x4_on_omega));
        revealAchievement(getString(R.string.achievement_x8_on_omega));
        revealAchievement(getString(R.string.achievement_x12_on_omega));
        revealAchievement(getString(R.string.achievement_40_seconds_on_omega));
        revealAchievement(getString(R.string.achievement_80_seconds_on_omega));
        revealAchievement(getString(R.string.achievement_120_seconds_on_omega));
    }


    /**
     * Used to get the resource properties by the code
     * @return the leaderboard and achievement ids keyed by their list entry
     */
    @Override
    public ObjectMap<ACHIEVEMENTS_LIST, String> generateAchievementsMap() {
        // Builds a new map on each call by reading the string resources, so it needs a created
        // activity. Each enum key maps to one id, and two keys share ids with the upgrade unlocks.
        ObjectMap<ACHIEVEMENTS_LIST, String> results = new ObjectMap<ACHIEVEMENTS_LIST, String>();

        // Leaderboards
        results.put(ACHIEVEMENTS_LIST.LEADERBOARD_EASY, getString(R.string.leaderboard_alpha));
        results.put(ACHIEVEMENTS_LIST.LEADERBOARD_MEDIUM, getString(R.string.leaderboard_beta));
        results.put(ACHIEVEMENTS_LIST.LEADERBOARD_HARD, getString(R.string.leaderboard_omega));

        // General
        results.put(ACHIEVEMENTS_LIST.FIRST_STEPS, getString(R.string.achievement_first_steps));
        results.put(ACHIEVEMENTS_LIST.FACEBOOK, getString(R.string.achievement_i_like_it));
        results.put(ACHIEVEMENTS_LIST.TWITTER, getString(R.string.achievement_tweet_tweet));
        results.put(ACHIEVEMENTS_LIST.MASTER_SLIDER, getString(R.string.achievement_master_slider));
        results.put(ACHIEVEMENTS_LIST.GOTTA_GO_FAST, getString(R.string.achievement_gotta_go_fast));
        results.put(ACHIEVEMENTS_LIST.WHO_NEEDS_ZOOM, getString(R.string.achievement_who_needs_zoom));
        results.put(ACHIEVEMENTS_LIST.DONT_LOOK_BACK, getString(R.string.achievement_dont_look_back));
        results.put(ACHIEVEMENTS_LIST.MASTER_TIMEWASTER, getString(R.string.achievement_master_timewaster));
        results.put(ACHIEVEMENTS_LIST.MASTER_TIMESAVER, getString(R.string.achievement_master_timesaver));

        // Modes stats
        results.put(ACHIEVEMENTS_LIST.NEWBIE_GAMER, getString(R.string.achievement_newbie_gamer));
        results.put(ACHIEVEMENTS_LIST.CASUAL_GAMER, getString(R.string.achievement_casual_gamer));
        results.put(ACHIEVEMENTS_LIST.HARDCORE_GAMER, getString(R.string.achievement_hardcore_gamer));
        results.put(ACHIEVEMENTS_LIST.NEWBIE_BREAKER, getString(R.string.achievement_newbie_breaker));
        results.put(ACHIEVEMENTS_LIST.CASUAL_BREAKER, getString(R.string.achievement_casual_breaker));
        results.put(ACHIEVEMENTS_LIST.HARDCORE_BREAKER, getString(R.string.achievement_hardcore_breaker));

        // Easy
        results.put(ACHIEVEMENTS_LIST._50K_EASY, getString(R.string.achievement_50k_on_alpha));
        // This key maps to the unlock-beta id, not to a score achievement id.
        results.put(ACHIEVEMENTS_LIST._75K_EASY, getString(R.string.achievement_unlock_beta));
        results.put(ACHIEVEMENTS_LIST._500K_EASY, getString(R.string.achievement_500k_on_alpha));
        results.put(ACHIEVEMENTS_LIST._1000K_EASY, getString(R.string.achievement_1000k_on_alpha));
        results.put(ACHIEVEMENTS_LIST.X10_EASY, getString(R.string.achievement_x10_on_alpha));
        results.put(ACHIEVEMENTS_LIST.X20_EASY, getString(R.string.achievement_x20_on_alpha));
        results.put(ACHIEVEMENTS_LIST.X30_EASY, getString(R.string.achievement_x30_on_alpha));

        // Medium
        results.put(ACHIEVEMENTS_LIST._50K_MEDIUM, getString(R.string.achievement_50k_on_beta));
        results.put(ACHIEVEMENTS_LIST._100K_MEDIUM, getString(R.string.achievement_100k_on_beta));
        results.put(ACHIEVEMENTS_LIST._250K_MEDIUM, getString(R.string.achievement_250k_on_beta));
        results.put(ACHIEVEMENTS_LIST.X5_MEDIUM, getString(R.string.achievement_x5_on_beta));
        // Maps to the unlock-omega id, the second achievement that upgradeAchievements unlocks.
        results.put(ACHIEVEMENTS_LIST.XOMEGA_MEDIUM, getString(R.string.achievement_unlock_omega));
        results.put(ACHIEVEMENTS_LIST.X15_MEDIUM, getString(R.string.achievement_x15_on_beta));
        results.put(ACHIEVEMENTS_LIST._60SEC_MEDIUM, getString(R.string.achievement_60_seconds_on_beta));
        results.put(ACHIEVEMENTS_LIST._120SEC_MEDIUM, getString(R.string.achievement_120_seconds_on_beta));
        results.put(ACHIEVEMENTS_LIST._180SEC_MEDIUM, getString(R.string.achievement_180_seconds_on_beta));

        // Hard
        results.put(ACHIEVEMENTS_LIST._10K_HARD, getString(R.string.achievement_10k_on_omega));
        results.put(ACHIEVEMENTS_LIST._25K_HARD, getString(R.string.achievement_25k_on_omega));
        results.put(ACHIEVEMENTS_LIST._50K_HARD, getString(R.string.achievement_50k_on_omega));
        results.put(ACHIEVEMENTS_LIST._100K_HARD, getString(R.string.achievement_100k_on_omega));
        results.put(ACHIEVEMENTS_LIST.X4_HARD, getString(R.string.achievement_x4_on_omega));
        results.put(ACHIEVEMENTS_LIST.X8_HARD, getString(R.string.achievement_x8_on_omega));
        results.put(ACHIEVEMENTS_LIST.X12_HARD, getString(R.string.achievement_x12_on_omega));
        results.put(ACHIEVEMENTS_LIST._40SEC_HARD, getString(R.string.achievement_40_seconds_on_omega));
        results.put(ACHIEVEMENTS_LIST._80SEC_HARD, getString(R.string.achievement_80_seconds_on_omega));
        results.put(ACHIEVEMENTS_LIST._120SEC_HARD, getString(R.string.achievement_120_seconds_on_omega));

        return results;
    }

    /**
     * Always reports true, regardless of sign-in or billing state.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }
}
