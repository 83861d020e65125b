/*
 * Holds one ownership flag per purchasable licence, loaded from a private SharedPreferences file
 * when the view model is created. The setters change only memory. All five flags are written back
 * together in onCleared, so a value set during the instance's life reaches the file only when the
 * view model is cleared. The public product id constants also serve as the preference keys for
 * their flags.
 */
package com.ralnovia.gosnadzora.data;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class SkuData extends AndroidViewModel {
    /**
     * Each id names a product and is also the key its flag is stored under, so after a rename a
     * flag saved under the old id is no longer read.
     */
    public static final String MONTHLY_LICENCE = "gosnadzora_monthly_licence";
    public static final String THREE_MONTHLY_LICENCE = "gosnadzora_three_monthly_licence";
    public static final String SIX_MONTHLY_LICENCE = "gosnadzora_six_monthly_licence";
    public static final String YEAR_LICENCE = "gosnadzora_year_licence";
    public static final String FULL_LICENCE = "gosnadzora_full_licence";
    private boolean monthlyLicence;
    private boolean threeMonthlyLicence;
    private boolean sixMonthlyLicence;
    private boolean yearLicence;
    private boolean fullLicence;

    private final String PREFERENCES_PURCHASES = this.getClass().getSimpleName() + ".preferencesPurchases";

    public SkuData(@NonNull Application application) {
        super(application);

        loadPurchasesFromFile();
    }

    public boolean isMonthlyLicence() {
        return monthlyLicence;
    }

    public void setMonthlyLicence(boolean monthlyLicence) {
        this.monthlyLicence = monthlyLicence;
    }

    public boolean isThreeMonthlyLicence() {
        return threeMonthlyLicence;
    }

    public void setThreeMonthlyLicence(boolean threeMonthlyLicence) {
        this.threeMonthlyLicence = threeMonthlyLicence;
    }

    public boolean isSixMonthlyLicence() {
        return sixMonthlyLicence;
    }

    public void setSixMonthlyLicence(boolean sixMonthlyLicence) {
        this.sixMonthlyLicence = sixMonthlyLicence;
    }

    public boolean isYearLicence() {
        return yearLicence;
    }

    public void setYearLicence(boolean yearLicence) {
        this.yearLicence = yearLicence;
    }

    public boolean isFullLicence() {
        return fullLicence;
    }

    public void setFullLicence(boolean fullLicence) {
        this.fullLicence = fullLicence;
    }

    @Override
    protected void onCleared() {
        savePurchasesToFile();
        super.onCleared();
    }

    private void loadPurchasesFromFile() {
        SharedPreferences preferences = getApplication().getSharedPreferences(PREFERENCES_PURCHASES, Context.MODE_PRIVATE);
        // Any flag that was never saved reads as false.
        monthlyLicence = preferences.getBoolean(MONTHLY_LICENCE, false);
        threeMonthlyLicence = preferences.getBoolean(THREE_MONTHLY_LICENCE, false);
        sixMonthlyLicence = preferences.getBoolean(SIX_MONTHLY_LICENCE, false);
        yearLicence = preferences.getBoolean(YEAR_LICENCE, false);
        fullLicence = preferences.getBoolean(FULL_LICENCE, false);
    }

    private void savePurchasesToFile() {
        SharedPreferences.Editor preferences = getApplication()
                .getSharedPreferences(PREFERENCES_PURCHASES, Context.MODE_PRIVATE)
                .edit();
        // Writes every flag, true or false, so a flag set back to false overwrites an earlier
        // stored true.
        preferences.putBoolean(MONTHLY_LICENCE, monthlyLicence);
        preferences.putBoolean(THREE_MONTHLY_LICENCE, threeMonthlyLicence);
        preferences.putBoolean(SIX_MONTHLY_LICENCE, sixMonthlyLicence);
        preferences.putBoolean(YEAR_LICENCE, yearLicence);
        preferences.putBoolean(FULL_LICENCE, fullLicence);
        preferences.apply();
    }
}
