package com.torvotra.spinner.Ads;

/**
 * Platform ad hook. AdsController checks adsEnabled() before every show or preload.
 */
public interface AdsResolver {
	/**
	 * 
	 * @param banner - true show ad banner. false hide ad banner
	 */
	public boolean bottomBanner(boolean banner);
		
	/**
	 * 
	 * @param show - true show interstitial (Fullscreen ad). false preload interstitial
	 */
	public void interstitial(boolean show);
	
	public int bannerHeight();
	public boolean adsEnabled();
	public boolean adsBlocking();
}
