/*
 * Stand-in for the Google Play games sign-in helper, which this machine cannot have. Nobody is
 * signed in until the player asks for it; then sign-in succeeds at once and the listener is
 * told. It reaches no server.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

    public static final int CLIENT_GAMES = 0x01;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient client = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean signedIn;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void enableDebugLog(boolean enabled) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public void reconnectClient() {
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public boolean isConnecting() {
        return false;
    }

    public void beginUserInitiatedSignIn() {
        signedIn = true;
        if (listener != null)
            listener.onSignInSucceeded();
    }

    public GoogleApiClient getApiClient() {
        return client;
    }
}
