/*
 * Binds BuyListener to the main themes SKU, the same string used as its bought flag's key.
 */
package com.velvanex.musicvault;

import android.content.SharedPreferences;

/**
 * Buys the locked main themes.
 */
public class BuyThemesListener extends BuyListener {
    static final String SKU = "com.velvanex.themes";

    public BuyThemesListener(PurchaseActivity activity, SharedPreferences preferences) {
        super(activity, preferences, SKU);
    }
}
