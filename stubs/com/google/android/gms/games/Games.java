/*
 * Stand-in for Google Play games' Games entry point, which this machine cannot have. Scores and
 * achievements go into the client's local record; the leaderboard and achievement screens are
 * intents that nothing on this device answers.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

    public static final LeaderboardsClient Leaderboards = new LeaderboardsClient();
    public static final AchievementsClient Achievements = new AchievementsClient();

    private Games() {
    }

    public static final class LeaderboardsClient {

        /** A leaderboard keeps the player's best score. */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = client.scores.get(leaderboardId);
            if (best == null || score > best)
                client.scores.put(leaderboardId, score);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }
    }

    public static final class AchievementsClient {

        public void unlock(GoogleApiClient client, String id) {
            client.revealed.add(id);
            client.unlocked.add(id);
        }

        public void reveal(GoogleApiClient client, String id) {
            client.revealed.add(id);
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            Integer done = client.steps.get(id);
            client.steps.put(id, (done == null ? 0 : done) + numSteps);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }
}
