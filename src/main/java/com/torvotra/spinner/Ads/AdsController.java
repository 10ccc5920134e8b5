/*
 * Decides when a full-screen interstitial may be shown, based on play time and games finished. It
 * passes banner and interstitial requests to an AdsResolver only while that resolver reports ads
 * enabled. update and addGame can each start a preload, and update marks the ad ready ten seconds
 * later. showInterstitial(true) then shows it and resets every counter.
 */
package com.torvotra.spinner.Ads;

import com.badlogic.gdx.Gdx;
import com.torvotra.spinner.model.World;

public class AdsController {
	private World world;
	private AdsResolver resolver;
	private int games;
	private float timer;
	/**
	 * intReady stops all counting until the ad is shown, and intLoading keeps a preload from being
	 * requested twice.
	 */
	private boolean intReady, intLoading;
	
	private final int T_PREPARE_INT = 45, T_SHOW_INT = 55; //seconds
	private final int G_MIN = 2, G_MAX = 15; //games
	
	public AdsController(AdsResolver resolver, World world) {
		this.world = world;
		this.resolver = resolver;
		games = 0;
		timer = 0f;
		intReady = false;
		intLoading = false;
	}
	
	private void reset() {
		games = 0;
		timer = 0f;
		intReady = false;
		intLoading = false;
	}
	
	public void showBanner(boolean show) {
		if (resolver.adsEnabled())
			resolver.bottomBanner(show);
	}
	
	public void showInterstitial(boolean show) {
		if (resolver.adsEnabled()) {			
			if (show && intReady) {
				world.getAchController().setDelay(1f); //delay achievements 1 sec				
				Gdx.app.debug(">>>>>>>>>AD", "showing interstitial");
				resolver.interstitial(true);
				// Counting restarts from zero games and zero seconds, so the next interstitial
				// needs another full cycle.
				reset();
			} else if (!show) {
				Gdx.app.debug(">>>>>>>>>AD", "loading interstitial");
				resolver.interstitial(false);
			}
		}
	}
	
	public int getBannerHeight() {
		return resolver.bannerHeight();
	}

	public void update(float delta) {
		if (resolver.adsEnabled() && !intReady) {
			timer+=delta;
			
			// Preloads after 45 seconds and at least 2 games, pinning the timer at 45 so the ready
			// check below fires exactly 10 seconds after loading starts.
			if (!intLoading && timer>=T_PREPARE_INT && games>=G_MIN) { 
				timer = T_PREPARE_INT;
				intLoading = true;
				resolver.interstitial(false);
			}
			
			if (intLoading && timer>=T_SHOW_INT) 
				intReady = true;
		}
	}
	
	public void addGame() {
		if (resolver.adsEnabled() && !intReady) {
			games++;
			// Fifteen games force a preload regardless of time: at 20 s with 15 games the timer
			// jumps to 45 and the ad is ready at 55, 10 s later.
			if (games >= G_MAX && !intLoading) {
				intLoading = true;
				timer = T_PREPARE_INT;
				resolver.interstitial(false);
			}
		}
	}
	
	public boolean adsBlocking() {
		return resolver.adsBlocking();
	}
}
