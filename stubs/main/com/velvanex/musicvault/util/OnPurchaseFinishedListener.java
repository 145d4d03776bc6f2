/*
 * Part of the billing stand-in (see BillingHelper): called when a purchase flow ends; sku is null
 * unless the purchase succeeded.
 */
package com.velvanex.musicvault.util;

public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, String sku);
}
