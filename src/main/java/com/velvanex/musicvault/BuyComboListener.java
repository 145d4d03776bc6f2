/*
 * Binds BuyListener to the combo SKU, so a tap starts that purchase unless the SKU's key is
 * already stored as bought.
 */
package com.velvanex.musicvault;

import android.content.SharedPreferences;

/**
 * Buys the combo: ad-free, themes and now-playing themes.
 */
public class BuyComboListener extends BuyListener {
    static final String SKU = "com.velvanex.combo";

    public BuyComboListener(PurchaseActivity activity, SharedPreferences preferences) {
        super(activity, preferences, SKU);
    }
}
