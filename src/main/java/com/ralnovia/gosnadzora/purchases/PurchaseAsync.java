/*
 * Queries the billing service in the background for everything the app owns, both subscriptions
 * and one-time products, and hands the merged product IDs to PurchaseService, which sets the
 * licence flags and then decides on ads.
 */
package com.ralnovia.gosnadzora.purchases;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

public class PurchaseAsync extends AsyncTask<Void, Void, List<String>> {

    private IInAppBillingService billingService;
    private PurchaseService service;
    private String packageName;

    private final String RESPONCE_CODE = "RESPONSE_CODE";
    private final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";

    public PurchaseAsync(FragmentActivity activity, IInAppBillingService billingService,
                         PurchaseService service) {
        this.packageName = activity.getPackageName();
        this.billingService = billingService;
        this.service = service;
    }

    @Override
    protected List<String> doInBackground(Void... voids) {
        // With no billing connection the result is null, and setPurchases leaves the current flags
        // unchanged.
        if(billingService == null) return null;
        try {
            // Both queries use billing API version 3 and no continuation token.
            Bundle activeSubs = billingService.getPurchases(3, packageName, "subs", null);
            Bundle activeInApps = billingService.getPurchases(3, packageName, "inapp", null);
            List<String> responceList;
            // A non-zero response code for either query aborts the whole result with null instead
            // of applying only half of it.
            if(activeSubs.getInt(RESPONCE_CODE) == 0) {
                responceList = activeSubs.getStringArrayList(INAPP_PURCHASE_ITEM_LIST);
            } else {
                return null;
            }

            List<String> inApprespondeList;
            if(activeInApps.getInt(RESPONCE_CODE) == 0) {
                inApprespondeList = activeInApps.getStringArrayList(INAPP_PURCHASE_ITEM_LIST);
            } else {
                return null;
            }

            // Either list may be null or empty, and the merged list then lacks those IDs, so
            // setPurchases clears their flags.
            List<String> updatePurchases = new ArrayList<>();
            if(responceList != null && responceList.size() > 0)
                updatePurchases.addAll(responceList);
            if(inApprespondeList != null && inApprespondeList.size() > 0)
                updatePurchases.addAll(inApprespondeList);

            return updatePurchases;
        } catch (Exception e) {
            // Remote or other failures also return null, which keeps the existing flags.
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<String> purchases) {
        // Runs on the main thread, and the flags are applied before the ad check so that it sees
        // the fresh licences.
        service.setPurchases(purchases);
        service.startAdvertisingWithChecking();
        service = null;
        billingService = null;
    }
}
