/*
 * Tracks whether the user owns any licence or has paused ads for a while, and shows or destroys
 * the AdManager to match. bindPurchasesService connects to the store billing service; on
 * connection PurchaseAsync loads the owned purchases, setPurchases writes them into the shared
 * SkuData view model, and startAdvertisingWithChecking decides on ads. The end of a pause is kept
 * both in a Timer and in SharedPreferences, so the constructor can resume it after a restart.
 * After unbindPurchasesService the activity is dropped, so later binding and ad creation do
 * nothing.
 */
package com.ralnovia.gosnadzora.purchases;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;

import com.android.vending.billing.IInAppBillingService;
import com.ralnovia.gosnadzora.advertising.AdManager;
import com.ralnovia.gosnadzora.data.SkuData;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PurchaseService {

    private FragmentActivity activity;
    private AdManager adManager;
    private Timer billingTimer;
    private IInAppBillingService billingService;
    private SkuData skuData;
    /**
     * True while a temporary ad pause is running; DisableAdTimerTask clears it on the handler's
     * thread.
     */
    private boolean disableAd20Min;
    private Timer disableAdTimer;
    private Handler handler;

    /**
     * The pause length in minutes, used by stopAdvertisingFor20Minute and as the base of the
     * 11-minute limit in getSavedTime.
     */
    private final int DISABLED_AD_TIME = 10;

    private final String PREFERENCES = getClass().getSimpleName() + ".preferencesPurchases";
    private final String PREF_SAVED_TIME = PREFERENCES + "/savedTime";

    private AppServiceConnection serviceConnection;

    /**
     * Fallback: if the billing service has not connected 10 seconds after binding, ads are decided
     * with whatever flags SkuData already holds. A TimerTask can be scheduled only once, so
     * bindPurchasesService works once per instance.
     */
    private TimerTask billingTask = new TimerTask() {
        @Override
        public void run() {
            startAdvertisingWithChecking();
        }
    };

    public PurchaseService(FragmentActivity activity) {
        this.activity = activity;
        // SkuData is scoped to the activity, so other code using the same activity shares these
        // licence flags.
        skuData = ViewModelProviders.of(activity).get(SkuData.class);
        // The activity must be set first, because getSavedTime and saveTime read the preferences
        // through it.
        initDisableAdTimer();
    }

    public void bindPurchasesService() {
        if (activity == null) return;

        billingTimer = new Timer();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // onServiceConnected cancels this timer, so if the connection arrives first the fallback
        // never runs.
        billingTimer.schedule(billingTask, 10 * 1000);

        intent.setPackage("com.android.vending");
        serviceConnection = new AppServiceConnection(activity, this);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindPurchasesService() {
        if (activity != null) {
            activity.unbindService(serviceConnection);
            serviceConnection = null;
            // Once activity is null, later calls to startAdvertising, getSavedTime and saveTime
            // return early.
            activity = null;
        }

        if (disableAdTimer != null) {
            disableAdTimer.cancel();
            disableAdTimer.purge();
        }

        stopAdvertising();
    }

    private void setBillingService(IInAppBillingService billingService) {
        this.billingService = billingService;
    }

    public IInAppBillingService getBillingService() {
        return billingService;
    }

    /**
     * A null list means the query failed and leaves all flags as they were. Otherwise each of the
     * five SKUs is set true if present and false if absent, so an expired subscription gets
     * cleared. Example: ["gosnadzora_year_licence"] sets the year flag and clears the other four.
     */
    void setPurchases(List<String> purchases) {
        if(purchases == null) return;

        if (purchases.contains("gosnadzora_monthly_licence"))
            setPurchases("gosnadzora_monthly_licence");
        else
            resetPurchases("gosnadzora_monthly_licence");

        if (purchases.contains("gosnadzora_three_monthly_licence"))
            setPurchases("gosnadzora_three_monthly_licence");
        else
            resetPurchases("gosnadzora_three_monthly_licence");

        if (purchases.contains("gosnadzora_six_monthly_licence"))
            setPurchases("gosnadzora_six_monthly_licence");
        else
            resetPurchases("gosnadzora_six_monthly_licence");

        if (purchases.contains("gosnadzora_year_licence"))
            setPurchases("gosnadzora_year_licence");
        else
            resetPurchases("gosnadzora_year_licence");

        if (purchases.contains("gosnadzora_full_licence"))
            setPurchases("gosnadzora_full_licence");
        else
            resetPurchases("gosnadzora_full_licence");

    }

    /**
     * Unknown SKUs are ignored.
     */
    private void setPurchases(String purchases) {
        if(purchases == null) return;

        if (purchases.equals("gosnadzora_monthly_licence")) {
            skuData.setMonthlyLicence(true);
        } else if (purchases.equals("gosnadzora_three_monthly_licence")) {
            skuData.setThreeMonthlyLicence(true);
        } else if (purchases.equals("gosnadzora_six_monthly_licence")) {
            skuData.setSixMonthlyLicence(true);
        } else if (purchases.equals("gosnadzora_year_licence")) {
            skuData.setYearLicence(true);
        } else if (purchases.equals("gosnadzora_full_licence")) {
            skuData.setFullLicence(true);
        }
    }

    private void resetPurchases(String purchases) {
        if(purchases == null) return;

        if (purchases.equals("gosnadzora_monthly_licence")) {
            skuData.setMonthlyLicence(false);
        } else if (purchases.equals("gosnadzora_three_monthly_licence")) {
            skuData.setThreeMonthlyLicence(false);
        } else if (purchases.equals("gosnadzora_six_monthly_licence")) {
            skuData.setSixMonthlyLicence(false);
        } else if (purchases.equals("gosnadzora_year_licence")) {
            skuData.setYearLicence(false);
        } else if (purchases.equals("gosnadzora_full_licence")) {
            skuData.setFullLicence(false);
        }
    }

    /**
     * Acts only when requestCode is -1 and the response code is 0, and a missing extra also reads
     * as 0. The productId in the purchase JSON sets that one flag without clearing the others, and
     * then ads are checked again. A null intent, missing data or bad JSON throws, and the
     * exception is silently ignored.
     */
    public void updatePurchases(int requestCode, Intent data) {
        try {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            if (requestCode == -1 && responseCode == 0) {
                JSONObject jo = new JSONObject(purchaseData);
                String sku = jo.getString("productId");
                setPurchases(sku);
                startAdvertisingWithChecking();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Ads are shown only when no licence is owned and no pause is active.
     */
    void startAdvertisingWithChecking() {
        if (!isAdDisabled()) {
            startAdvertising();
        } else {
            stopAdvertising();
        }
    }

    private void startAdvertising() {
        if (adManager == null && activity != null) {
            // The AdManager is created on the UI thread. The null check is repeated inside the
            // runnable because it runs later, and an earlier queued runnable may already have
            // created the manager.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adManager == null) {
                        adManager = new AdManager(activity);
                    }
                }
            });
        }
    }

    private void stopAdvertising() {
        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }
    }

    /**
     * Restores a pause saved before a restart. With no saved time, getSavedTime returns now minus
     * 5 seconds, which is not in the future, so ads stay enabled.
     */
    private void initDisableAdTimer() {
        Date savedTimeDate = getSavedTime();
        Date systemTimeDate = Calendar.getInstance().getTime();

        if (savedTimeDate.compareTo(systemTimeDate) <= 0) {
            disableAd20Min = false;
            return;
        }

        long realInterval = savedTimeDate.getTime() - systemTimeDate.getTime();
        // A pause ending in under 10 seconds is pushed 15 seconds past its saved end; for example,
        // a saved end of now+4 s becomes now+19 s.
        if (realInterval < 10 * 1000) {
            long fakeInterval = savedTimeDate.getTime() + 15 * 1000;
            savedTimeDate.setTime(fakeInterval);
        }

        disableAd20Min = true;
        startDisableAdTimer(savedTimeDate);
    }

    public void stopAdvertisingFor20Minute() {
        Calendar newCalendar = Calendar.getInstance();
        // The pause ends DISABLED_AD_TIME (10) minutes from now.
        newCalendar.add(Calendar.MINUTE, DISABLED_AD_TIME);
        Date disableTime = newCalendar.getTime();

        startDisableAdTimer(disableTime);

        disableAd20Min = true;
        stopAdvertising();
    }

    public boolean isAdDisabled() {
        return skuData.isMonthlyLicence() || skuData.isThreeMonthlyLicence() ||
                skuData.isSixMonthlyLicence() || skuData.isYearLicence() ||
                skuData.isFullLicence() || disableAd20Min;
    }

    private void startDisableAdTimer(Date interval) {
        // Cancelling the old timer keeps only one pending end, so a new pause replaces any earlier
        // one.
        if (disableAdTimer != null) {
            disableAdTimer.cancel();
            disableAdTimer.purge();
        }
        disableAdTimer = new Timer();
        disableAdTimer.schedule(new DisableAdTimerTask(), interval);
        // Persisting the absolute end time lets initDisableAdTimer resume the pause after a
        // restart.
        saveTime(interval);

        // The Handler binds to the looper of the calling thread, and DisableAdTimerTask posts to
        // it, so the first pause must start on a thread that has a looper.
        if (handler == null)
            handler = new Handler();
    }

    /**
     * @return If the disable interval
     * is greater by more than 11 min
     * returns the system time minus 5 seconds
     */
    private Date getSavedTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, -5);

        if (activity == null) return calendar.getTime();

        SharedPreferences sharedPreferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        long date = sharedPreferences.getLong(PREF_SAVED_TIME, calendar.getTimeInMillis());
        // A saved end more than 11 minutes (10 + 1) ahead is discarded. For example, an end 30
        // minutes ahead returns now minus 5 s, so no pause is restored.
        if (date - calendar.getTimeInMillis() > DISABLED_AD_TIME * 60 * 1000 + 60 * 1000) {
            return calendar.getTime();
        }

        calendar.setTimeInMillis(date);
        return calendar.getTime();
    }

    private void saveTime(Date date) {
        if (activity == null) return;

        SharedPreferences sharedPreferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PREF_SAVED_TIME, date.getTime());
        // apply writes asynchronously, so this call does not block.
        editor.apply();
    }

    private class DisableAdTimerTask extends TimerTask {
        @Override
        public void run() {
            // This runs on the Timer thread, so the flag reset and the ad check are posted to the
            // handler's thread.
            if (handler == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    disableAd20Min = false;
                    startAdvertisingWithChecking();
                }
            });
        }
    }

    private class AppServiceConnection implements ServiceConnection {
        IInAppBillingService billingService;
        PurchaseService service;
        FragmentActivity activity;

        AppServiceConnection(FragmentActivity activity, PurchaseService service) {
            this.activity = activity;
            this.service = service;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // After onServiceDisconnected clears service, a later reconnection through this
            // connection is ignored.
            if (this.service == null) return;

            if (billingTimer != null) {
                // Stops the 10-second fallback, since the real purchase check is starting.
                billingTimer.cancel();
                billingTimer.purge();
                billingTimer = null;
            }

            billingService = IInAppBillingService.Stub.asInterface(service);
            this.service.setBillingService(billingService);
            // Loads the owned purchases in the background; its onPostExecute sets the flags and
            // checks ads.
            new PurchaseAsync(activity, billingService, this.service).execute();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only this connection's copies are cleared; PurchaseService keeps its own
            // billingService reference.
            billingService = null;
            activity = null;
            service = null;
        }
    }

}
