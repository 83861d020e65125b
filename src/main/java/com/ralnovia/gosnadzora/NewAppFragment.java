/*
 * Lists other apps through NewAppAdapter on the shared list screen. While resumed, it also takes
 * over the activity's Back key and toolbar. onResume registers it as the Back listener and sets
 * the title with an empty menu, and onPause removes it, so the registration lasts only from
 * onResume to onPause.
 */
package com.ralnovia.gosnadzora;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.ralnovia.gosnadzora.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzora.adapters.NewAppAdapter;
import com.ralnovia.gosnadzora.interfaces.OnBackPressedListener;

/**
 * The other apps screen. Back goes to the activity's exit path.
 */
public class NewAppFragment extends SelectTicketFor implements OnBackPressedListener
{
    @Override
    protected RecyclerView.Adapter getAdapter()
    {
        return new NewAppAdapter(this);
    }

    @Override
    public void onBackPressed()
    {
        ((GeneralActivity)getActivity()).finish(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        GeneralActivity generalActivity = (GeneralActivity)getActivity();
        generalActivity.registerOnBackPressedListener(this);
        initToolbar(generalActivity.getToolbar());
    }

    @Override
    public void onPause()
    {
        ((GeneralActivity)getActivity()).deleteOnBackPressedListener(this);
        super.onPause();
    }

    private void initToolbar(Toolbar toolbar)
    {
        toolbar.setTitle(R.string.NewAppFragment);
        // Removes any menu items that the previous screen put on the shared toolbar.
        toolbar.getMenu().clear();
    }
}
