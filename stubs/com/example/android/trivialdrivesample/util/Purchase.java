/*
 * Stand-in for the store's in-app billing purchase record (see IabHelper): only the product id.
 */
package com.example.android.trivialdrivesample.util;

public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
