package com.velvanex.musicvault;

import android.content.Context;
import android.widget.Toast;

import com.velvanex.musicvault.util.BillingResult;
import com.velvanex.musicvault.util.OnPurchaseFinishedListener;

/**
 * End of a purchase flow started by a buy button: a bought item is unlocked, anything else is
 * reported to the user.
 */
public class PurchaseFinishedHandler implements OnPurchaseFinishedListener {
    static final int REQUEST_CODE = 10001;
    private final PurchaseActivity activity;

    public PurchaseFinishedHandler(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, String sku) {
        if (!result.isSuccess()) {
            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        unlock(activity, sku);
        Toast.makeText(activity, "Thank you for your purchase", Toast.LENGTH_SHORT).show();
    }

    /** Turns on what a bought sku pays for and stores it as bought in "isadfree". */
    static void unlock(Context context, String sku) {
        boolean combo = sku.equals(BuyComboListener.SKU);
        if (combo || sku.equals(BuyAdsListener.SKU)) PlayerConstants.ADS_FREE = true;
        if (combo || sku.equals(BuyThemesListener.SKU)) PlayerConstants.UNLOCK_THEMES = true;
        if (combo || sku.equals(BuyNowPlayingListener.SKU)) PlayerConstants.UNLOCK_NOW_THEMES = true;
        if (combo) PlayerConstants.COMBO_BUY = true;
        context.getSharedPreferences("isadfree", Context.MODE_PRIVATE).edit().putBoolean(sku, true).commit();
    }
}
