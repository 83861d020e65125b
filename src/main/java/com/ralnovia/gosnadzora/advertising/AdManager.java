package com.ralnovia.gosnadzora.advertising;

import android.support.v4.app.FragmentActivity;

import com.appodeal.ads.Appodeal;

/**
 * Banner advertising for the whole activity: shown when created, hidden by destroy(), which may be
 * called off the UI thread.
 */
public class AdManager {
    // The ad network's key for this app.
    static final String APP_KEY = "";

    private final FragmentActivity activity;

    /**
     * Initializes the banner and shows it at the bottom as soon as the manager is built.
     */
    public AdManager(FragmentActivity activity) {
        this.activity = activity;
        Appodeal.initialize(activity, APP_KEY, Appodeal.BANNER);
        Appodeal.show(activity, Appodeal.BANNER_BOTTOM);
    }

    public void destroy() {
        // Hiding is posted to the UI thread, so destroy() may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Appodeal.hide(activity, Appodeal.BANNER);
            }
        });
    }
}
