/*
 * Stand-in for the in-app billing helper, which needs Google Play's billing service that this
 * machine cannot have. Setup succeeds; the store's inventory starts empty and no purchase flow
 * ever pays, so the player owns nothing. It checks no licence key and reaches no server.
 */
package com.torvotra.spinner.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    /** What the store holds for this player. Nothing outside the tests adds to it. */
    static final Inventory store = new Inventory();

    private boolean setupDone;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /** Ends unpaid: an owned product answers "already owned", any other one "cancelled". */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone();
        int response = store.getPurchase(sku) != null
                ? BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED : IABHELPER_USER_CANCELLED;
        listener.onIabPurchaseFinished(new IabResult(response, "Purchase not made."), null);
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        checkSetupDone();
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refreshed."), store);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        setupDone = false;
    }

    private void checkSetupDone() {
        if (!setupDone)
            throw new IllegalStateException("IAB helper is not set up.");
    }
}
