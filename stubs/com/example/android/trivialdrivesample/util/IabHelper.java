/*
 * Stand-in for the store's in-app billing helper: the billing service is not rebuilt here.
 * Setup always succeeds, and every purchase answers unpaid (a failure result and no Purchase),
 * unless a test itself calls setPaidForTest(true).
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private static boolean paidForTest;

    /** Test seam only: makes every later purchase answer paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Reports OK at once. The sample's helper binds the billing service first and can answer
     * unavailable.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(IabResult.OK, "setup finished"));
    }

    /** Answers at once through the listener; no store screen is opened. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        if (paidForTest) {
            listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "paid"), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(IabResult.UNPAID, "billing is not available"), null);
        }
    }

    /** No store screen is ever opened, so no activity result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
