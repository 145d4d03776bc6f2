/*
 * Binds BuyListener to this SKU, which also serves as its key in the "isadfree" preferences.
 */
package com.velvanex.musicvault;

import android.content.SharedPreferences;

/**
 * Buys the ad-free version.
 */
public class BuyAdsListener extends BuyListener {
    static final String SKU = "com.velvanex.ad_free";

    public BuyAdsListener(PurchaseActivity activity, SharedPreferences preferences) {
        super(activity, preferences, SKU);
    }
}
