/*
 * Stand-in for Google Play services' AdSize, which this machine cannot have: only the two
 * banner sizes AndroidLauncher picks from.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
