/*
 * Shows the settings defined in the preferences XML. While resumed, it is the activity's Back
 * listener and listens for changes to the shared preferences. onResume sets up both registrations,
 * and onPause removes them in reverse order, so changes made while the screen is hidden are not
 * reported here. A change to the theme setting recreates the activity.
 */
package com.ralnovia.gosnadzora;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.ralnovia.gosnadzora.interfaces.OnBackPressedListener;

/**
 * The settings screen, a framework fragment; GeneralSettingsData reads the values it writes.
 */
public class PreferenceFragment extends android.preference.PreferenceFragment implements OnBackPressedListener, SharedPreferences.OnSharedPreferenceChangeListener
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Builds the preference screen from R.xml.preferences, and the values go to the
        // SharedPreferences returned by getPreferenceManager().
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        GeneralActivity generalActivity = (GeneralActivity)getActivity();
        generalActivity.registerOnBackPressedListener(this);
        initToolbar(generalActivity.getToolbar());
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause()
    {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        ((GeneralActivity)getActivity()).deleteOnBackPressedListener(this);
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        ((GeneralActivity)getActivity()).finish(false);
    }

    /**
     * recreate() runs the activity's creation again, including this fragment, and keys other than
     * the theme list cause no action here.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
    {
        // The theme is applied only in GeneralActivity.onCreate; full display waits for the next
        // start.
        if ("stnThemeList".equals(key))
            getActivity().recreate();
    }

    private void initToolbar(Toolbar toolbar)
    {
        toolbar.setTitle(R.string.PreferenceFragment);
        toolbar.getMenu().clear();
    }
}
