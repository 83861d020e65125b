/*
 * Keeps screen values for the app's lifetime as a view model: the selected ticket tab, the
 * solved-ticket count, the rating-dialog flag, the category, the last two seen version numbers,
 * the privacy-policy flag and an ad-dialog countdown. Tab, count, rating flag and category are
 * loaded at construction and written back together in onCleared. The version pair and the privacy
 * flag are written at once by their setters, through the one-setting overload of saveParamsToFile.
 * The ad-dialog countdown lives only in memory.
 */
package com.ralnovia.gosnadzora.data;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/***
 * The class serves to preserve screen data such as a selected tab item,
 * a category, a number of solved tickets etc.
 */
public class GeneralScreenData extends AndroidViewModel {
    private byte tabItemSelectTicketFragment;
    private byte solvedTicket;
    private boolean disabledRatingDialog;
    private byte category;
    private int previousVersion;
    private int oldVersion;
    private boolean privacyPolicy;
    /**
     * Counter that decAdDialogDelay steps down and refills to MAX_AD_DIALOG_DELAY, and that
     * pauseAdDialogDelay steps back up.
     */
    private int adDialogDelay;

    public final int MAX_SOLVED_TICKET = 7;
    private final int MAX_AD_DIALOG_DELAY = 4;
    private final String SIMPLE_NAME = this.getClass().getSimpleName();
    private final String PREFERENCES = SIMPLE_NAME+".preferences";
    private final String TAB_ITEM_SELECT_TICKET = SIMPLE_NAME+".tabItem";
    private final String SOLVED_TICKET = SIMPLE_NAME+".solvedTicket";
    private final String DISABLE_RATING = SIMPLE_NAME+".disableRating";
    private final String CATEGORY = SIMPLE_NAME+".category";
    private final String PREVIOUS_VERSION = SIMPLE_NAME+".previousVersion";
    private final String OLD_VERSION = SIMPLE_NAME + ".oldVersion";
    private final String PRIVACY_POLICY = SIMPLE_NAME+".privacyPolicy";

    public GeneralScreenData(@NonNull Application application) {
        super(application);
        loadParamsFromFile();
        // Not persisted, so each new instance starts the counter at 0.
        adDialogDelay = 0;
    }

    @Override
    protected void onCleared() {
        saveParamsToFile();
        super.onCleared();
    }

    private void loadParamsFromFile() {
        SharedPreferences preferences = getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        tabItemSelectTicketFragment = (byte) preferences.getInt(TAB_ITEM_SELECT_TICKET,0);
        solvedTicket = (byte) preferences.getInt(SOLVED_TICKET,0);
        disabledRatingDialog = preferences.getBoolean(DISABLE_RATING, false);
        category = (byte) preferences.getInt(CATEGORY,0);
        previousVersion = preferences.getInt(PREVIOUS_VERSION, 0);
        oldVersion = preferences.getInt(OLD_VERSION, 1431);
        privacyPolicy = preferences.getBoolean(PRIVACY_POLICY, false);
    }

    /**
     * Writes only the four values kept in memory until clear; the version values and the privacy
     * flag are written by saveParamsToFile(String).
     */
    private void saveParamsToFile() {
        SharedPreferences.Editor editor = getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putInt(TAB_ITEM_SELECT_TICKET, tabItemSelectTicketFragment);
        editor.putInt(SOLVED_TICKET, solvedTicket);
        editor.putBoolean(DISABLE_RATING, disabledRatingDialog);
        editor.putInt(CATEGORY, category);
        editor.apply();
    }

    /**
     * settingName picks which group to write. OLD_VERSION writes both version values,
     * PRIVACY_POLICY writes the policy flag, and any other name applies an empty edit.
     */
    private void saveParamsToFile(String settingName) {
        SharedPreferences.Editor editor = getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        if (settingName.equals(OLD_VERSION)) {
            editor.putInt(OLD_VERSION, oldVersion);
            editor.putInt(PREVIOUS_VERSION, previousVersion);
        } else if (settingName.equals(PRIVACY_POLICY)) {
            editor.putBoolean(PRIVACY_POLICY, privacyPolicy);
        }
        editor.apply();
    }

    public byte getSolvedTicket() {
        return solvedTicket;
    }

    public void incSolvedTicket() {
        solvedTicket++;
    }

    public void resetSolvedTicket() {
        solvedTicket = 0;
    }

    public boolean isDisabledRatingDialog() {
        return disabledRatingDialog;
    }

    public void disableRatingDialog() {
        disabledRatingDialog = true;
    }

    public byte getCategory() {
        return category;
    }

    public void setCategory(byte category) {
        this.category = category;
    }

    public int getPreviousVersion() {
        return previousVersion;
    }

    public void setPreviousVersion(int previousVersion) {
        // Shifts the stored value down one slot before taking the new one and saves both at once,
        // e.g. with previousVersion 5, a call with 6 leaves oldVersion 5 and previousVersion 6.
        this.oldVersion = this.previousVersion;
        this.previousVersion = previousVersion;
        saveParamsToFile(OLD_VERSION);
    }

    public int getOldVersion() {
        return oldVersion;
    }

    public void setPrivacyPolicy(boolean privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
        saveParamsToFile(PRIVACY_POLICY);
    }

    public boolean isPrivacyPolicy() {
        return privacyPolicy;
    }

    public int getAdDialogDelay() {
        return adDialogDelay;
    }

    public void setMaxDialogDelay() {
        adDialogDelay = MAX_AD_DIALOG_DELAY;
    }

    public void pauseAdDialogDelay() {
        // Raises the counter by one, so the next decAdDialogDelay only cancels this step instead
        // of moving toward zero.
        adDialogDelay++;
    }

    public void decAdDialogDelay() {
        // Counts down one per call. At 0 the call refills to MAX_AD_DIALOG_DELAY instead, so
        // starting from 4 the values run 3, 2, 1, 0, then 4 again.
        if(adDialogDelay > 0) {
            adDialogDelay--;
        } else {
            setMaxDialogDelay();
        }

    }
}
