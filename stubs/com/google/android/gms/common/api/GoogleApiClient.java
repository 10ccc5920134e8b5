/*
 * Stand-in for Google Play services' GoogleApiClient, which this machine cannot have. It holds
 * the player's games record on this device: leaderboard bests, revealed and unlocked
 * achievements and incremental steps, as Games writes them. Nothing is sent anywhere.
 */
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {

    public final Map<String, Long> scores = new HashMap<String, Long>();
    public final Set<String> revealed = new HashSet<String>();
    public final Set<String> unlocked = new HashSet<String>();
    public final Map<String, Integer> steps = new HashMap<String, Integer>();
}
