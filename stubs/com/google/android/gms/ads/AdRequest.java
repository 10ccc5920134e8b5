/*
 * Stand-in for Google Play services' AdRequest, which this machine cannot have. A request
 * carries nothing: no ad network is reached.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
