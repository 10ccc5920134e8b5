/*
 * Stand-in for Google Play services' AdSize, which this machine cannot have: only the two
 * banner sizes AndroidLauncher picks from.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

}
