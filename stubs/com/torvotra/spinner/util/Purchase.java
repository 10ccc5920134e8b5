/*
 * Stand-in for the in-app billing helper's purchase, which needs Google Play's billing service
 * that this machine cannot have.
 */
package com.torvotra.spinner.util;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
