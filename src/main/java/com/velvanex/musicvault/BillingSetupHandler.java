/*
 * Receives the billing helper's setup result; a failure is only logged, while success starts the
 * asynchronous inventory query whose answer goes to the activity's inventoryListener.
 */
package com.velvanex.musicvault;

import android.util.Log;

import com.velvanex.musicvault.util.BillingHelper;
import com.velvanex.musicvault.util.BillingResult;

/**
 * End of billing setup in PurchaseActivity: once billing works, asks what has been bought.
 */
public class BillingSetupHandler implements BillingHelper.OnSetupListener {
    private final PurchaseActivity activity;

    public BillingSetupHandler(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            Log.d("Tag", "Billing setup failed: " + result.getMessage());
            return;
        }
        // With a null helper no query is made.
        if (activity.billingHelper != null) activity.billingHelper.queryInventoryAsync(activity.inventoryListener);
    }
}
