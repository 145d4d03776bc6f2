/*
 * Checks the four SKUs of the buy listeners against the store's inventory. Each one owned is
 * unlocked through PurchaseFinishedHandler.unlock.
 */
package com.velvanex.musicvault;

import com.velvanex.musicvault.util.BillingResult;
import com.velvanex.musicvault.util.Inventory;
import com.velvanex.musicvault.util.OnInventoryListener;

/**
 * Answer to the inventory query made after billing setup: each item the store reports as bought
 * is unlocked.
 */
public class InventoryHandler implements OnInventoryListener {
    private final PurchaseActivity activity;

    public InventoryHandler(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInventoryFinished(BillingResult result, Inventory inventory) {
        // A failed query unlocks nothing and leaves earlier unlocks untouched.
        if (!result.isSuccess()) return;
        for (String sku : new String[]{BuyAdsListener.SKU, BuyThemesListener.SKU, BuyNowPlayingListener.SKU, BuyComboListener.SKU}) {
            // Each SKU is checked on its own, so owning both the combo and a single item unlocks
            // both.
            if (inventory.hasPurchase(sku)) PurchaseFinishedHandler.unlock(activity, sku);
        }
    }
}
