// Stand-in for the Play Store's billing service (a host service, not rebuilt): lists every product asked for,
// holds no purchases unless a test's own call marks one, and refuses every buy request, so nothing can be bought.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class StandInBillingService extends IInAppBillingService.Stub
{
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;

    private final ArrayList<String> subsPurchases = new ArrayList<>();
    private final ArrayList<String> inAppPurchases = new ArrayList<>();

    /** For tests only: the store reports this product as bought. */
    public void markPurchased(String sku, String type)
    {
        (type.equals("subs") ? subsPurchases : inAppPurchases).add(sku);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
    {
        ArrayList<String> details = new ArrayList<>();
        try
        {
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
                details.add(new JSONObject().put("productId", sku).put("type", type).put("title", sku)
                        .put("price", "0.00").put("price_currency_code", "XXX")
                        .put("description", "Stand-in store entry for " + sku).toString());
        } catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
    {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
    {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        // Only the product list is sent; the store also returns purchase data and signatures.
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST",
                new ArrayList<>(type.equals("subs") ? subsPurchases : inAppPurchases));
        return result;
    }
}
