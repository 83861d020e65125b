/*
 * Checks three settings holders outside any screen, all stored through the Robolectric
 * application. AppState keeps a separate fragment mode for each app mode and writes them out on
 * saveStateInFile. GeneralSettingsData turns preference strings into numbers and falls back to
 * defaults. GeneralScreenData keeps the version history and the rating counter beyond the activity
 * that created it. Each test reads the values back through a second instance built on the same
 * Application, so the check covers what was stored and not only fields held in memory.
 */
package com.ralnovia.gosnadzora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.ralnovia.gosnadzora.data.AppState;
import com.ralnovia.gosnadzora.data.GeneralScreenData;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreenDataRulesTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStateRemembersTheFragmentModeOfEachAppModeAcrossSaveAndLoad()
    {
        AppState state = new AppState(app);
        assertEquals(AppState.TRAIN_APP_MODE, state.getAppMode());
        // Mode 1 set under training survives the switch to theory; theory itself starts at 0.
        state.setFragmentMode((byte) 1);
        state.setAppMode(AppState.THEORY_APP_MODE);
        assertEquals(0, state.getFragmentMode());
        state.setFragmentMode((byte) 4);
        state.setAppMode(AppState.TRAIN_APP_MODE);
        assertEquals(1, state.getFragmentMode());
        state.setAppMode(AppState.THEORY_APP_MODE);
        // Saved while theory is the current mode, so the new instance has to start in theory with
        // its mode 4.
        state.saveStateInFile();

        AppState loaded = new AppState(app);
        assertEquals(AppState.THEORY_APP_MODE, loaded.getAppMode());
        assertEquals(4, loaded.getFragmentMode());
        loaded.setAppMode(AppState.TRAIN_APP_MODE);
        assertEquals(1, loaded.getFragmentMode());
        // An app mode whose fragment mode was never set reads 0.
        loaded.setAppMode(AppState.EXAM_APP_MODE);
        assertEquals(0, loaded.getFragmentMode());
    }

    @Test
    public void settingsParseTheStoredStringsAndFallBackToTheDefaults()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        GeneralSettingsData data = new GeneralSettingsData(app);
        // With nothing stored, the defaults are 20 minutes and theme 0.
        assertEquals(20, data.getExamTime());
        assertEquals(0, data.getThemeToInt());

        prefs.edit().putString("stnTimeTicket", "60").putString("stnThemeList", "1").commit();
        assertEquals(60, data.getExamTime());
        assertEquals(1, data.getThemeToInt());
        // Strings that do not parse fall back to the same defaults instead of throwing.
        prefs.edit().putString("stnTimeTicket", "soon").putString("stnThemeList", "dark").commit();
        assertEquals(20, data.getExamTime());
        assertEquals(0, data.getThemeToInt());

        // Empty strings fall back too, also for an instance built after they were stored.
        prefs.edit().putString("stnTimeTicket", "").putString("stnThemeList", "").commit();
        GeneralSettingsData loaded = new GeneralSettingsData(app);
        assertEquals(20, loaded.getExamTime());
        assertEquals(0, loaded.getThemeToInt());
    }

    @Test
    public void screenDataShiftsTheVersionHistoryAndKeepsTheRatingCounterPastTheActivity()
    {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        GeneralScreenData data = ViewModelProviders.of(host.get()).get(GeneralScreenData.class);
        assertEquals(0, data.getPreviousVersion());
        // Each setPreviousVersion moves the last value to the old version, so 1431 followed by
        // 1432 leaves 1432 as previous and 1431 as old.
        data.setPreviousVersion(1431);
        data.setPreviousVersion(1432);
        assertEquals(1432, data.getPreviousVersion());
        assertEquals(1431, data.getOldVersion());
        // Seven solved tickets, the same count at which SideScreensTest expects the rating dialog.
        for (int i = 0; i < 7; i++)
            data.incSolvedTicket();
        data.disableRatingDialog();
        // Destroying the host ends its view model, so the equal values read by the new instance
        // must have been stored.
        host.destroy();

        GeneralScreenData loaded = new GeneralScreenData(app);
        assertEquals(1432, loaded.getPreviousVersion());
        assertEquals(1431, loaded.getOldVersion());
        assertEquals(7, loaded.getSolvedTicket());
        assertTrue(loaded.isDisabledRatingDialog());
        loaded.resetSolvedTicket();
        assertEquals(0, loaded.getSolvedTicket());
    }
}
