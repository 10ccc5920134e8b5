/*
 * Stand-in for the in-app billing helper's inventory, which needs Google Play's billing service
 * that this machine cannot have: the purchases the player owns, by product id.
 */
package com.torvotra.spinner.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
