/*
 * Stand-in for Google Play services' AdListener, which this machine cannot have: the two
 * callbacks AndroidLauncher overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
