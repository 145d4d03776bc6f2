/*
 * Part of the billing stand-in (see BillingHelper): called when an inventory query ends.
 */
package com.velvanex.musicvault.util;

public interface OnInventoryListener {
    void onInventoryFinished(BillingResult result, Inventory inventory);
}
