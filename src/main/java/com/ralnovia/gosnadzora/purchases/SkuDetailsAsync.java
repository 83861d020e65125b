/*
 * Fetches the store details for this app's licence products of one type, subscriptions or
 * one-time, from the billing service in the background. It then hands the raw result Bundle,
 * together with its type, to the SkuDetailsResult passed to execute.
 */
package com.ralnovia.gosnadzora.purchases;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.ralnovia.gosnadzora.interfaces.SkuDetailsResult;

import java.util.ArrayList;

public class SkuDetailsAsync extends AsyncTask<SkuDetailsResult, Void, Bundle> {

    private IInAppBillingService billingService;
    private Context context;
    private String type;

    public static final String SUBS = "subs";
    public static final String INAPP = "inapp";

    private SkuDetailsResult skuDetailsResult;

    public SkuDetailsAsync(IInAppBillingService billingService, Context context, String type) {
        this.billingService = billingService;
        this.context = context;
        this.type = type;
    }

    @Override
    protected Bundle doInBackground(SkuDetailsResult... params) {
        // execute must receive at least one listener, and only the first one is used.
        skuDetailsResult = params[0];

        if(billingService != null) {
            ArrayList<String> skuList = new ArrayList<>();

            // "inapp" requests only the full licence and "subs" requests the four timed licences;
            // any other type sends an empty list.
            if (type.equals(INAPP))
                skuList.add("gosnadzora_full_licence");

            if(type.equals(SUBS)) {
                skuList.add("gosnadzora_monthly_licence");
                skuList.add("gosnadzora_three_monthly_licence");
                skuList.add("gosnadzora_six_monthly_licence");
                skuList.add("gosnadzora_year_licence");
            }

            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
            Bundle skuDetails = null;
            try {
                skuDetails = billingService.getSkuDetails(3, context.getPackageName(),
                        type, querySkus);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed remote call, like a missing billing service, gives a null bundle, which is
            // still passed to the listener.
            return skuDetails;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Bundle bundle) {
        // Runs on the main thread.
        skuDetailsResult.onSkuDetailsResult(bundle, type);
    }

}
