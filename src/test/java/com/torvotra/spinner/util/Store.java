package com.torvotra.spinner.util;

import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

/** Sets the billing stand-in's store from a test: paid, or back to owning nothing. */
public final class Store {

    private Store() {
    }

    public static void buy(String sku) {
        IabHelper.store.addPurchase(new Purchase(sku));
    }

    public static void clear() {
        ReflectionHelpers.<Map<?, ?>>getField(IabHelper.store, "purchases").clear();
    }
}
