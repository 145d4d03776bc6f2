/*
 * Stand-in for the Play in-app billing helper (util.BillingHelper, named util.IabHelper in older
 * callers), which needs the Play Store on a phone. It talks to no store and answers unpaid: setup
 * succeeds with an inventory that holds no purchase, and every purchase ends cancelled. Only a
 * test's own call to setPurchased may record a purchase.
 */
package com.velvanex.musicvault.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class BillingHelper {
    public static final int RESULT_OK = 0, RESULT_USER_CANCELED = 1;
    private static final Set<String> purchased = new HashSet<>();
    private boolean debugLogging, disposed;

    public interface OnSetupListener {
        void onSetupFinished(BillingResult result);
    }

    /**
     * The key is ignored, so no purchase signature is checked; IabHelper verifies each purchase
     * against it.
     */
    public BillingHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: records (or removes) a purchase of sku that the store would report. */
    public static void setPurchased(String sku, boolean owned) {
        if (owned) purchased.add(sku); else purchased.remove(sku);
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(OnSetupListener listener) {
        if (disposed) throw new IllegalStateException("BillingHelper was disposed of");
        listener.onSetupFinished(new BillingResult(RESULT_OK, "Setup successful"));
    }

    /**
     * The listener runs before this call returns; IabHelper queries on a worker thread and calls
     * it later.
     */
    public void queryInventoryAsync(OnInventoryListener listener) {
        listener.onInventoryFinished(new BillingResult(RESULT_OK, "Inventory refreshed"), new Inventory(new HashSet<>(purchased)));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener, String payload) {
        if (debugLogging) Log.d("BillingHelper", "Purchase flow for " + sku);
        if (purchased.contains(sku)) {
            listener.onPurchaseFinished(new BillingResult(RESULT_OK, "Purchase successful"), sku);
        } else {
            listener.onPurchaseFinished(new BillingResult(RESULT_USER_CANCELED, "Purchase cancelled"), null);
        }
    }

    /** The purchase flow answers at once, so no activity result belongs to it. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }
}
