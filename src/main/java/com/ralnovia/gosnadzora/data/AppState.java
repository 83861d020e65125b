/*
 * Holds which app mode is selected and, for each app mode, the fragment mode last chosen in it,
 * backed by a private SharedPreferences file. The constructor restores the saved app mode and its
 * fragment mode. setAppMode switches the mode and brings back that mode's fragment mode from an
 * in-memory cache or from the file. setFragmentMode records a choice under the current app mode.
 * Nothing is written until saveStateInFile is called, which stores the app mode and every cached
 * pair.
 */
package com.ralnovia.gosnadzora.data;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.SparseIntArray;

/***
 * Keeps the selected app mode and the fragment mode of each app mode.
 */
public class AppState extends AndroidViewModel {
    private byte appMode;
    private byte fragmentMode;

    /**
     * Cache from app mode to its fragment mode. It starts empty, because the constructor loads
     * only the current pair, and it fills as setAppMode and setFragmentMode run.
     */
    private SparseIntArray appModes;

    private final String APP_STATE_PREFERENCES = this.getClass().getSimpleName() + ".appStatePreferences";
    private final String APP_MODE_PREFERENCES = this.getClass().getSimpleName() + ".appModePreferences";
    private final String FRAGMENT_MODE_PREFERENCES = this.getClass().getSimpleName() + ".fragmentModePreferences";

    public static final byte TRAIN_APP_MODE = 0;
    public static final byte EXAM_APP_MODE = 1;
    public static final byte THEORY_APP_MODE = 2;
    public static final byte SETTINGS_APP_MODE = 3;
    public static final byte DISABLE_ADVERTISING_APP_MODE = 5;
    public static final byte NEW_APP_MODE = 6;

    public AppState(@NonNull Application application) {
        super(application);

        appModes = new SparseIntArray();
        loadSettingsFromFile();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public byte getAppMode() {
        return appMode;
    }

    public void setAppMode(byte appMode) {
        // -1 marks a cache miss. On a miss the value is read from the file (0 if absent) and
        // cached, so later switches back to this app mode skip the file.
        int fragmentMode = appModes.get(appMode, -1);
        if (fragmentMode < 0) {
            this.fragmentMode = getFragmentModeFromFile(appMode);
            appModes.put(appMode, this.fragmentMode);
        } else {
            this.fragmentMode = (byte) fragmentMode;
        }
        this.appMode = appMode;
    }

    public byte getFragmentMode() {
        return fragmentMode;
    }

    public void setFragmentMode(byte fragmentMode) {
        this.fragmentMode = fragmentMode;
        // Stored under the current app mode, so setAppMode must run first when the choice belongs
        // to another mode.
        appModes.put(appMode, fragmentMode);
    }

    public void saveStateInFile() {
        SharedPreferences.Editor preferences = getApplication().
                getSharedPreferences(APP_STATE_PREFERENCES, Context.MODE_PRIVATE)
                .edit();
        preferences.putInt(APP_MODE_PREFERENCES, appMode);
        for (int i = 0; i < appModes.size(); i++) {
            int key = appModes.keyAt(i);
            // Each fragment mode key is the prefix plus the app mode number, e.g. app mode 2 is
            // stored under FRAGMENT_MODE_PREFERENCES + "2"; loadSettingsFromFile and
            // getFragmentModeFromFile read the same form.
            preferences.putInt(FRAGMENT_MODE_PREFERENCES + key, appModes.get(key));
        }
        preferences.apply();
    }

    private void loadSettingsFromFile() {
        SharedPreferences preferences = getApplication()
                .getSharedPreferences(APP_STATE_PREFERENCES, Context.MODE_PRIVATE);
        // With no saved state the app starts in TRAIN_APP_MODE with fragment mode 0.
        appMode = (byte) preferences.getInt(APP_MODE_PREFERENCES, TRAIN_APP_MODE);
        fragmentMode = (byte) preferences
                .getInt(FRAGMENT_MODE_PREFERENCES + appMode, 0);
    }

    private byte getFragmentModeFromFile(byte appMode) {
        return (byte) getApplication()
                .getSharedPreferences(APP_STATE_PREFERENCES, Context.MODE_PRIVATE)
                .getInt(FRAGMENT_MODE_PREFERENCES + appMode, 0);
    }
}
