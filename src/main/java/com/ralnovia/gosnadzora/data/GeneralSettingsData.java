/*
 * Mirrors settings from the app's default SharedPreferences into typed fields that callers read
 * through getters. initSettings reads every key once at construction. After that, a change
 * listener updates only the field whose key changed, so the getters stay current without reading
 * the store again. The listener is registered after the first load and unregistered in onCleared.
 * Each key uses the same default in both places, e.g. exam time falls back to 20 when it is
 * missing or not a number.
 */
package com.ralnovia.gosnadzora.data;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

public class GeneralSettingsData extends AndroidViewModel {
    private boolean jumble;
    /**
     * Stored as a string rather than an int, so every read goes through Integer.valueOf with 20 as
     * the fallback.
     */
    private int examTime;
    private boolean invisibleImage;
    private boolean exitRequest;
    private boolean fullDisplay;
    /**
     * Kept as the stored string; getThemeToInt converts it for callers that need a number.
     */
    private String theme;
    private boolean autoAddBookmark;
    private boolean autoDelBookmark;
    private boolean disableAdDialog;

    private final String APP_PREFERENCES_RANDOM_ANSWER = "stnRandomAnswer";
    private final String APP_PREFERENCES_EXAM_TIME = "stnTimeTicket";
    private final String APP_PREFERENCES_IMAGE_INVISIBLE = "stnInvisibleQuestionImage";
    private final String APP_PREFERENCES_EXIT_REQUEST = "stnExitRequest";
    /**
     * Public so other classes can refer to this key.
     */
    public static final String APP_PREFERENCES_FULL_DISPLAY = "stnFullDisplay";
    private final String APP_PREFERENCES_THEME_LIST = "stnThemeList";
    private final String APP_PREFERENCES_AUTO_ADD_BOOKMARK = "stnAddBookMark";
    private final String APP_PREFERENCES_AUTO_DEL_BOOKMARK = "stnDelBookMark";
    private final String APP_PREFERENCES_DISABLE_AD_DIALOG = "stnDisableAdDialog";

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; without
     * this reference the listener could be collected and updates would stop. The same object is
     * also needed to unregister.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener settingsListener;

    public GeneralSettingsData(@NonNull Application application) {
        super(application);

        settingsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                // Keys not listed here are ignored, so a new setting needs a case here and a
                // matching read in initSettings with the same default.
                switch (key) {
                    case APP_PREFERENCES_RANDOM_ANSWER:
                        jumble = prefs.getBoolean(key,false);
                        break;
                    case APP_PREFERENCES_EXAM_TIME:
                        try {
                            // Any failure, such as a non-numeric string, leaves examTime at 20,
                            // matching initSettings.
                            examTime = Integer.valueOf(prefs.getString(key, "20"));
                        } catch (Exception e) {
                            examTime = 20;
                        }
                        break;
                    case APP_PREFERENCES_IMAGE_INVISIBLE:
                        invisibleImage = prefs.getBoolean(key, true);
                        break;
                    case APP_PREFERENCES_EXIT_REQUEST:
                        exitRequest = prefs.getBoolean(key, true);
                        break;
                    case APP_PREFERENCES_FULL_DISPLAY:
                        fullDisplay = prefs.getBoolean(key, false);
                        break;
                    case APP_PREFERENCES_THEME_LIST:
                        theme = prefs.getString(key, "0");
                        break;
                    case APP_PREFERENCES_AUTO_ADD_BOOKMARK:
                        autoAddBookmark = prefs.getBoolean(key, true);
                        break;
                    case APP_PREFERENCES_AUTO_DEL_BOOKMARK:
                        autoDelBookmark = prefs.getBoolean(key, true);
                        break;
                    case APP_PREFERENCES_DISABLE_AD_DIALOG:
                        disableAdDialog = prefs.getBoolean(key, false);
                        break;
                }
            }
        };

        initSettings();
        // Registered after initSettings so every field already holds a value before the first
        // change callback.
        PreferenceManager.getDefaultSharedPreferences(application)
                .registerOnSharedPreferenceChangeListener(settingsListener);
    }

    public boolean isFullDisplay() {
        return fullDisplay;
    }

    public String getTheme() {
        return theme;
    }

    public int getThemeToInt() {
        // e.g. "2" gives 2, while a non-numeric or null theme gives 0.
        try {
            return Integer.parseInt(theme);
        } catch (NumberFormatException e) {
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isExitRequest() {
        return exitRequest;
    }

    public boolean isInvisibleImage() {
        return invisibleImage;
    }

    public boolean isJumble() {
        return jumble;
    }

    public int getExamTime() {
        return examTime;
    }

    public boolean isAutoAddBookmark() {
        return autoAddBookmark;
    }

    public boolean isAutoDelBookmark() {
        return autoDelBookmark;
    }

    public boolean isDisableAdDialog() {
        return disableAdDialog;
    }

    @Override
    protected void onCleared() {
        // Must be the same listener object that was registered, or it stays attached after this
        // view model is cleared.
        PreferenceManager.getDefaultSharedPreferences(getApplication()).unregisterOnSharedPreferenceChangeListener(settingsListener);
        super.onCleared();
    }

    private void initSettings() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
        jumble = preferences.getBoolean(APP_PREFERENCES_RANDOM_ANSWER, false);
        try {
            examTime = Integer.valueOf(
                    preferences.getString(APP_PREFERENCES_EXAM_TIME, "20"));
        } catch (Exception e) {
            examTime =  20;
        }
        invisibleImage = preferences.getBoolean(APP_PREFERENCES_IMAGE_INVISIBLE, true);
        exitRequest = preferences.getBoolean(APP_PREFERENCES_EXIT_REQUEST, true);
        fullDisplay = preferences.getBoolean(APP_PREFERENCES_FULL_DISPLAY, false);
        theme = preferences.getString(APP_PREFERENCES_THEME_LIST, "0");
        autoAddBookmark = preferences.getBoolean(APP_PREFERENCES_AUTO_ADD_BOOKMARK, true);
        autoDelBookmark = preferences.getBoolean(APP_PREFERENCES_AUTO_DEL_BOOKMARK, true);
        disableAdDialog = preferences.getBoolean(APP_PREFERENCES_DISABLE_AD_DIALOG, false);
    }
}
