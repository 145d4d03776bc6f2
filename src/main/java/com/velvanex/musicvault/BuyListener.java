/*
 * Holds one SKU and the preferences passed in, checks the stored flag on every tap and hands the
 * purchase to the activity's billing helper with the shared request code and finish listener; the
 * subclasses only fix the SKU.
 */
package com.velvanex.musicvault;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

/**
 * Buy button of PurchaseActivity for one item: an item stored as bought in the "isadfree"
 * preferences (key = its sku) is not sold again; otherwise the purchase flow starts and ends in
 * the activity's PurchaseFinishedHandler.
 */
public class BuyListener implements View.OnClickListener {
    private final PurchaseActivity activity;
    private final SharedPreferences preferences;
    private final String sku;

    BuyListener(PurchaseActivity activity, SharedPreferences preferences, String sku) {
        this.activity = activity;
        this.preferences = preferences;
        this.sku = sku;
    }

    @Override
    public void onClick(View v) {
        // A missing key reads as false, so an item never recorded is offered for sale.
        if (preferences.getBoolean(sku, false)) {
            Toast.makeText(activity, "Already purchased", Toast.LENGTH_SHORT).show();
        } else if (activity.billingHelper != null) {
            activity.billingHelper.launchPurchaseFlow(activity, sku, PurchaseFinishedHandler.REQUEST_CODE,
                    activity.purchaseFinishedListener, "");
        }
    }
}
