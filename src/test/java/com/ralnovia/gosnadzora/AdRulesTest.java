/*
 * Unit tests of the advertising rules outside the screens. They cover how PurchaseService treats a
 * saved ad-pause end time, how a purchase query against the billing service decides isAdDisabled
 * for each licence, how GeneralScreenData counts down the ad dialog delay, and how
 * DetailsPurchasesStruct orders products.
 */
package com.ralnovia.gosnadzora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.android.vending.billing.StandInBillingService;
import com.ralnovia.gosnadzora.data.GeneralScreenData;
import com.ralnovia.gosnadzora.purchases.DetailsPurchasesStruct;
import com.ralnovia.gosnadzora.purchases.PurchaseAsync;
import com.ralnovia.gosnadzora.purchases.PurchaseService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AdRulesTest extends AppTestBase
{
    /**
     * This is the preference key holding the ad pause's end time in epoch milliseconds. Its prefix
     * is the preference file name opened in the test.
     */
    private static final String SAVED_TIME = "PurchaseService.preferencesPurchases/savedTime";

    @Test
    public void aSavedAdPauseCountsOnlyWithinItsTenMinutes()
    {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().get();
        SharedPreferences preferences = host.getSharedPreferences("PurchaseService.preferencesPurchases", 0);
        // Every check builds a new PurchaseService after the preference is committed, so each
        // assertion sees the value just written. With nothing saved, ads are on.
        assertFalse(new PurchaseService(host).isAdDisabled());
        long now = System.currentTimeMillis();
        // An end time ten minutes ahead is the furthest still honoured, and one minute in the past
        // has expired.
        preferences.edit().putLong(SAVED_TIME, now + 10 * 60000).commit();
        assertTrue(new PurchaseService(host).isAdDisabled());
        preferences.edit().putLong(SAVED_TIME, now - 60000).commit();
        assertFalse(new PurchaseService(host).isAdDisabled());
        // Further ahead than a pause can last (the clock was set back): ignored.
        preferences.edit().putLong(SAVED_TIME, now + 12 * 60000).commit();
        assertFalse(new PurchaseService(host).isAdDisabled());
        // Under ten seconds left: stretched by fifteen.
        long soon = System.currentTimeMillis() + 3000;
        preferences.edit().putLong(SAVED_TIME, soon).commit();
        assertTrue(new PurchaseService(host).isAdDisabled());
        // Worked example: soon is now plus 3000 ms. The service stores soon plus 15000, so the
        // pause now ends 18 seconds after now.
        assertEquals(soon + 15000, preferences.getLong(SAVED_TIME, 0));
    }

    @Test
    public void everyLicenceTheStoreReportsDisablesAdsAndOneNoLongerReportedIsDropped()
    {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().get();
        String[] licences = {"gosnadzora_monthly_licence subs", "gosnadzora_three_monthly_licence subs",
                "gosnadzora_six_monthly_licence subs", "gosnadzora_year_licence subs", "gosnadzora_full_licence inapp", null};
        // Each entry is a product id and purchase type separated by a space. A null entry makes
        // the store report no purchase, and ads must then stay on.
        for (String licence : licences)
        {
            StandInBillingService store = new StandInBillingService();
            if (licence != null)
                store.markPurchased(licence.split(" ")[0], licence.split(" ")[1]);
            PurchaseService service = new PurchaseService(host);
            // PurchaseAsync runs as an AsyncTask, so idle waits for it and the main looper before
            // isAdDisabled is read. The licence string serves as the failure message.
            new PurchaseAsync(host, store, service).execute();
            idle();
            assertEquals(licence, licence != null, service.isAdDisabled());
        }
    }

    @Test
    public void adDialogDelayCountsDownFromFourAndRestarts()
    {
        GeneralScreenData data = new GeneralScreenData(RuntimeEnvironment.getApplication());
        assertEquals(0, data.getAdDialogDelay());
        data.pauseAdDialogDelay();
        List<Integer> seen = new ArrayList<>();
        // After pauseAdDialogDelay, the first decrement still reads 0, the next jumps to 4, and
        // later ones count down to 0, giving six readings. setMaxDialogDelay then sets 4 directly.
        for (int i = 0; i < 6; i++)
        {
            data.decAdDialogDelay();
            seen.add(data.getAdDialogDelay());
        }
        assertEquals(Arrays.asList(0, 4, 3, 2, 1, 0), seen);
        data.setMaxDialogDelay();
        assertEquals(4, data.getAdDialogDelay());
    }

    @Test
    public void productsSortFromTheShortestLicenceToTheFullOneUnknownFirst()
    {
        List<String> skus = Arrays.asList("gosnadzora_full_licence", "gosnadzora_year_licence", "gosnadzora_monthly_licence",
                "other", "gosnadzora_six_monthly_licence", "gosnadzora_three_monthly_licence");
        List<DetailsPurchasesStruct> products = new ArrayList<>();
        for (String sku : skus)
        {
            DetailsPurchasesStruct product = new DetailsPurchasesStruct();
            product.sku = sku;
            products.add(product);
        }
        // Uses the natural order of DetailsPurchasesStruct. An unknown sku sorts ahead of every
        // licence, and the licences run from the monthly one to the full one whatever the input
        // order.
        Collections.sort(products);
        List<String> sorted = new ArrayList<>();
        for (DetailsPurchasesStruct product : products)
            sorted.add(product.sku);
        assertEquals(Arrays.asList("other", "gosnadzora_monthly_licence", "gosnadzora_three_monthly_licence",
                "gosnadzora_six_monthly_licence", "gosnadzora_year_licence", "gosnadzora_full_licence"), sorted);
    }
}
