/*
 * Part of the billing stand-in (see BillingHelper): the items the store reports as bought.
 */
package com.velvanex.musicvault.util;

import java.util.Set;

public class Inventory {
    private final Set<String> purchases;

    public Inventory(Set<String> purchases) {
        this.purchases = purchases;
    }

    public boolean hasPurchase(String sku) {
        return purchases.contains(sku);
    }
}
