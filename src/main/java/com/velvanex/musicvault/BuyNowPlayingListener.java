/*
 * Binds BuyListener to the now-playing themes SKU, which also keys its bought flag in the
 * "isadfree" preferences.
 */
package com.velvanex.musicvault;

import android.content.SharedPreferences;

/**
 * Buys the locked now-playing themes.
 */
public class BuyNowPlayingListener extends BuyListener {
    static final String SKU = "com.velvanex.now_playing_themes";

    public BuyNowPlayingListener(PurchaseActivity activity, SharedPreferences preferences) {
        super(activity, preferences, SKU);
    }
}
