/*
 * Shows the ad-removal purchase offers, subscriptions first and then one-time products, taken from
 * the activity's billing service. A progress view shows until both lists arrive; when the service
 * is not yet bound, a timer polls for it once a second and falls back to an error view.
 * onSkuDetailsResult receives each list, parses its JSON entries into DetailsPurchasesStruct,
 * sorts them and inflates one row per entry, each with a SkuButton holding its product id and
 * type. A tap on a row's button asks the service for a buy intent and launches it through the
 * activity with request code 1001. While resumed, the fragment is the activity's back listener,
 * and back closes the activity.
 */
package com.ralnovia.gosnadzora;

import android.app.PendingIntent;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SkuButton;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;
import com.ralnovia.gosnadzora.interfaces.OnBackPressedListener;
import com.ralnovia.gosnadzora.interfaces.SkuDetailsResult;
import com.ralnovia.gosnadzora.purchases.DetailsPurchasesStruct;
import com.ralnovia.gosnadzora.purchases.PurchaseService;
import com.ralnovia.gosnadzora.purchases.SkuDetailsAsync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONObject;

public class DisableAdvertisingFragment extends Fragment implements OnBackPressedListener, SkuDetailsResult {

    /**
     * Only used for the theme value that picks dark or light layouts.
     */
    GeneralSettingsData settingsData;

    /**
     * The progress view is shown on start; the purchase, note and error views are shown later
     * depending on how loading goes.
     */
    ViewGroup progressBarLayout;
    ViewGroup errorLayout;
    ViewGroup purchaseLayout;
    ViewGroup purchaseNote;

    IInAppBillingService billingService;

    Timer timer;
    /**
     * Number of polling ticks so far; reset in onCreate and compared against 10 in timerTask.
     */
    int enterTimerAmount;

    PurchaseService purchaseService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsData = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class);
        enterTimerAmount = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The hosting activity must be a GeneralActivity, since it owns the purchase service this
        // screen reads.
        purchaseService = ((GeneralActivity)getActivity()).getPurchaseService();
        billingService = purchaseService.getBillingService();
        View v = inflater.inflate(getLayoutId(settingsData.getThemeToInt(), 0),
                container, false);
        progressBarLayout = v.findViewById(R.id.progressBarLayout);
        errorLayout = v.findViewById(R.id.errorLayout);
        purchaseLayout = v.findViewById(R.id.purchaseLayout);
        purchaseNote = v.findViewById(R.id.purchaseNote);
        progressBarLayout.setVisibility(View.VISIBLE);

        // With no service yet, polling starts; otherwise subscriptions are requested now and the
        // one-time products follow from onSkuDetailsResult.
        if(billingService == null) waitStil10Sec();
        else updateInfoPurchases("subs");
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        GeneralActivity generalActivity = (GeneralActivity)getActivity();
        // Registered while resumed and removed in onPause, so back presses only reach this
        // fragment while it is visible.
        generalActivity.registerOnBackPressedListener(this);
        initToolbar(generalActivity.getToolbar());
    }

    @Override
    public void onPause() {
        ((GeneralActivity)getActivity()).deleteOnBackPressedListener(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        ((GeneralActivity)getActivity()).finish(false);
    }

    @Override
    public void onSkuDetailsResult(Bundle bundle, String typeSKU) {
        // A null bundle changes nothing, so the progress view stays up.
        if(bundle != null){
            updateSkuUI(bundle);
            // Loading is chained: the subscription result triggers the one-time product request,
            // and only that second result hides the progress view.
            if(typeSKU.equals("subs")) {
                updateInfoPurchases("inapp");
            }else {
                purchaseLayout.setVisibility(View.VISIBLE);
                progressBarLayout.setVisibility(View.GONE);
                // The purchase note is not shown beside an error message.
                if(errorLayout.getVisibility() != View.VISIBLE)
                    purchaseNote.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateSkuUI(Bundle skuDetails) {
        // A response code of 0 is the billing API's success value; any other code shows error
        // message 2.
        int response = skuDetails.getInt("RESPONSE_CODE");
        if (response == 0) {
            ArrayList<String> responseList =
                    skuDetails.getStringArrayList("DETAILS_LIST");
            ArrayList<DetailsPurchasesStruct> skuArrayList = new ArrayList<>();
            for (String thisResponse : responseList) {
                // An entry missing any of these keys throws and is skipped, so the other entries
                // still get rows.
                try {
                    JSONObject object = new JSONObject(thisResponse);
                    DetailsPurchasesStruct detailsPurchasesStruct = new DetailsPurchasesStruct();
                    detailsPurchasesStruct.sku = object.getString("productId");
                    detailsPurchasesStruct.type = object.getString("type");
                    detailsPurchasesStruct.price = object.getString("price");
                    detailsPurchasesStruct.title = object.getString("title");
                    detailsPurchasesStruct.price_code = object.getString("price_currency_code");
                    detailsPurchasesStruct.description = object.getString("description");
                    skuArrayList.add(detailsPurchasesStruct);
                } catch (Exception e) {

                }
            }
            // The order comes from DetailsPurchasesStruct's own comparison.
            Collections.sort(skuArrayList);
            initItemLayout(skuArrayList);
        }else{
            showErrorLayout((byte)2);
        }
    }

    private void waitStil10Sec(){
        timer = new Timer();
        // First check after one second, then one check per second.
        timer.schedule(timerTask, 1000, 1000);
    }

    private void updateInfoPurchases(String typeSKU) {
        // This fragment, as the SkuDetailsResult, is handed to the task that fetches the details
        // of the given product type.
        new SkuDetailsAsync(billingService, getContext(), typeSKU).execute(this);
    }

    private void initToolbar(Toolbar toolbar){
        toolbar.setTitle(R.string.DisableAdvertisingFragment);
        // Clears menu items left by the previous screen.
        toolbar.getMenu().clear();
    }

    private void initItemLayout(String sku, String type, String title, String price, String priceCode, String description){
        FragmentActivity activity = getActivity();
        // Rows arriving after the fragment has left its activity are dropped.
        if(activity == null) return;
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(getLayoutId(settingsData.getThemeToInt(), 1), null);
        // Rows are appended in list order, so the sorted order is the on-screen order.
        purchaseLayout.addView(view);
        TextView txtAboutPurchase = view.findViewById(R.id.txtAboutPurchase);
        SkuButton skuButton = view.findViewById(R.id.btnBuy);
        TextView txtDescription = view.findViewById(R.id.txtDescriptionPurchase);
        txtAboutPurchase.setText(title);
        skuButton.setText(price + " " + priceCode);
        // The id and type ride on the button so the single shared onClick listener knows which
        // product to buy.
        skuButton.setSkuId(sku);
        skuButton.setSkuType(type);
        skuButton.setOnClickListener(onClick);
        txtDescription.setText(description);
    }

    private void initItemLayout(ArrayList<DetailsPurchasesStruct> skuArrayList){
        for(DetailsPurchasesStruct details : skuArrayList) {
            initItemLayout(details.sku, details.type, details.title, details.price,
                    details.price_code, details.description);
        }
    }

    // Polls once a second for the billing service and gives up after ten attempts.
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's background thread, so UI changes go through runOnUiThread; the
            // error path fires once the count exceeds 10, on the eleventh tick, about eleven
            // seconds after scheduling.
            enterTimerAmount++;
            GeneralActivity activity = (GeneralActivity)getActivity();
            // No activity means the fragment is gone, so the timer is stopped without touching the
            // UI.
            boolean isCancel = activity == null;
            if(!isCancel){
                billingService = purchaseService.getBillingService();
                // isCancel now means the service was found; it also keeps the timeout branch below
                // from running on that tick.
                isCancel = billingService != null;
                if(isCancel){
                    timer.cancel();
                    timer = null;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateInfoPurchases("subs");
                        }
                    });
                }
                if(!isCancel && enterTimerAmount > 10){
                    isCancel = true;
                    timer.cancel();
                    timer = null;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Message 1 is the timeout; message 2 comes from a failed details
                            // response.
                            showErrorLayout((byte)1);
                        }
                    });
                }
            }else{
                timer.cancel();
                timer = null;
            }
        }
    };

    private void showErrorLayout(byte amountError){
        // Guards against updating views after the fragment is detached.
        if(isDetached()) return;
        progressBarLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        TextView txt = errorLayout.findViewById(R.id.txtAboutError);
        int id;
        try {
            // The message is looked up by name, so 1 gives TxtAdvertisingError1 and 2 gives
            // TxtAdvertisingError2; if the fragment has no context the lookup throws
            // IllegalStateException and nothing is shown.
            id = getResources().
                    getIdentifier("TxtAdvertisingError" + amountError, "string",
                            getActivity().getPackageName());
        }catch (IllegalStateException e){
            return;
        }
        txt.setText(getString(id));
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps before the service is found do nothing.
            if(billingService == null) return;
            SkuButton button = (SkuButton)v;
            String sku = button.getSkuId();
            String typeSku = button.getSkuType();
            // A fresh random payload is sent with each purchase attempt.
            String developerPayload = UUID.randomUUID().toString();
            try {
                // Requests a buy intent from billing API version 3 for the tapped product's id and
                // type.
                Bundle buyIntentBundle = billingService.getBuyIntent(3, getContext().getPackageName(),
                        sku, typeSku, developerPayload);
                int response = buyIntentBundle.getInt("RESPONSE_CODE");
                if (response == 0) {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    // Request code 1001 identifies this purchase when the result comes back to the
                    // activity; the three zeros are the flag mask, flag values and extra flags.
                    getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(),
                            1001, new Intent(), Integer.valueOf(0),Integer.valueOf(0), Integer.valueOf(0));
                }
            }catch (Exception e){

            }
        }
    };

    /**
     * pos 1 selects the row layout and any other value the whole-screen layout; within each, theme
     * 1 picks the dark variant.
     */
    private int getLayoutId(int theme, int pos) {
        if (pos == 1){
            switch (theme) {
                case 1:
                    return R.layout.disable_advertising_dark_item;
            }
            return R.layout.disable_advertising_item;
        }
        switch (theme) {
            case 1:
                return R.layout.disable_advertising_dark_fragment;
        }
        return R.layout.disable_advertising_fragment;
    }
}
