/*
 * Robolectric tests of advertising through a running GeneralActivity. They cover the banner with
 * and without a licence, the video ad offer and its delay, the Disable advertising screen listing
 * products and sending a buy request, and the error texts when the billing service answers badly
 * or cannot be bound. Tests that need different store behaviour replace the inherited store field
 * before start, because AppTestBase.start binds whatever object that field holds. restart tears
 * the activity down and starts it again with the same store.
 */
package com.ralnovia.gosnadzora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.ralnovia.gosnadzora.data.GeneralScreenData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AdvertisingTest extends AppTestBase
{
    /**
     * This is the text the banner view shows, and findText with it tells whether the banner is
     * visible.
     */
    static final String BANNER = "Ad banner (stand-in)";

    private void restart()
    {
        // Destroying the activity and starting it again makes the app read purchase and ad-pause
        // state anew, while the store object and its purchases stay the same.
        controller.pause().stop().destroy();
        start();
    }

    private void clickInDialog(String text)
    {
        // Acts on the latest dialog Robolectric recorded, which must still be showing. The idle
        // afterwards lets work started by the click finish.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        findText(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }

    private ViewGroup products()
    {
        return activity.findViewById(R.id.purchaseLayout);
    }

    @Test
    public void bannerShowsWithoutALicenceAndNotWithOne()
    {
        start();
        assertNotNull(findText(BANNER));
        assertFalse(activity.getPurchaseService().isAdDisabled());
        // The licence is marked after the first start, so only the restarted activity sees it.
        store.markPurchased("gosnadzora_full_licence", "inapp");
        restart();
        assertNull(findText(BANNER));
        assertTrue(activity.getPurchaseService().isAdDisabled());
    }

    @Test
    public void videoAdOfferNoDelaysItAndYesPausesAdsAcrossARestart()
    {
        start();
        clickInDialog("OK"); // what's new, on the first start, holds the offer back
        openFromDrawer("Exam");
        clickInDialog("No");
        // Declining the offer sets the delay to its maximum of 4 before the next offer.
        assertEquals(4, ViewModelProviders.of(activity).get(GeneralScreenData.class).getAdDialogDelay());
        restart(); // a new delay: ticket selection offers at once
        assertNotNull(findText(BANNER));
        // Accepting hides the banner and saves an ad pause. The pause outlives the next restart:
        // no offer dialog shows and the banner stays hidden.
        clickInDialog("Yes");
        assertNull(findText(BANNER));
        assertTrue(activity.getPurchaseService().isAdDisabled());
        restart();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(findText(BANNER));
    }

    @Test
    public void disableAdvertisingListsTheProductsAndTheStoreRefusesToSell()
    {
        List<String> asked = new ArrayList<>();
        // Records each product and type the app asks to buy, then answers as the base service
        // does.
        store = new StandInBillingService()
        {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload)
            {
                asked.add(sku + " " + type);
                return super.getBuyIntent(apiVersion, packageName, sku, type, payload);
            }
        };
        start();
        openFromDrawer("Disable advertising");
        assertEquals("Disable advertising", toolbarTitle());
        List<String> skus = Arrays.asList("gosnadzora_monthly_licence", "gosnadzora_three_monthly_licence",
                "gosnadzora_six_monthly_licence", "gosnadzora_year_licence", "gosnadzora_full_licence");
        // Expects five rows, ordered from the monthly licence to the full one, each showing the
        // product id and the price text the store returns.
        assertEquals(skus.size(), products().getChildCount());
        for (int i = 0; i < skus.size(); i++)
        {
            View item = products().getChildAt(i);
            assertEquals(skus.get(i), ((TextView) item.findViewById(R.id.txtAboutPurchase)).getText().toString());
            assertEquals("0.00 XXX", ((TextView) item.findViewById(R.id.btnBuy)).getText().toString());
        }
        // Row 4 is the full licence, so its buy request goes out with type inapp. No purchase
        // follows, so ads stay on and the banner remains.
        products().getChildAt(4).findViewById(R.id.btnBuy).performClick();
        idle();
        assertEquals(Arrays.asList("gosnadzora_full_licence inapp"), asked);
        assertFalse(activity.getPurchaseService().isAdDisabled());
        assertNotNull(findText(BANNER));
        // Rotated, the restored screen waits for the new activity's store connection and lists the products again.
        activity = controller.recreate().get();
        // Polls with waitFor instead of a single idle, because the list fills only once the
        // recreated activity's store connection arrives.
        waitFor(() -> products().getChildCount() == skus.size());
    }

    @Test
    public void aFailedDetailsAnswerShowsTheSecondError()
    {
        // Every details request gets a non-zero response code. The screen must then show the
        // second error text, add no product rows and omit the footer text.
        store = new StandInBillingService()
        {
            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus)
            {
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", 6);
                return answer;
            }
        };
        start();
        openFromDrawer("Disable advertising");
        assertNotNull(findText("The store did not return the product list"));
        assertEquals(0, products().getChildCount());
        assertNull(findText("Purchases are handled by the app store."));
    }

    @Test
    public void withoutAStoreTheFallbackStartsTheBannerAndTheScreenShowsTheFirstError()
    {
        // As on a device without the store: nothing answers the bind.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        // With the bind refused, getBillingService stays null and the progress bar shows until the
        // fallback displays both the banner and the first error text. After that the bar is gone
        // and ads stay on.
        start();
        openFromDrawer("Disable advertising");
        assertNull(activity.getPurchaseService().getBillingService());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBarLayout).getVisibility());
        waitFor(() -> findText(BANNER) != null && findText("The store service is not available") != null);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarLayout).getVisibility());
        assertFalse(activity.getPurchaseService().isAdDisabled());
    }
}
