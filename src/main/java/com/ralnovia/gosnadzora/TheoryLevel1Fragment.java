/*
 * Top level of the theory section: a SelectTicketFor list backed by PDDLevel1Adapter under a plain
 * titled toolbar. While resumed it is the activity's back-press listener, and back from here
 * resets scrollY and finishes the activity.
 */
package com.ralnovia.gosnadzora;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.ralnovia.gosnadzora.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzora.adapters.PDDLevel1Adapter;
import com.ralnovia.gosnadzora.interfaces.OnBackPressedListener;

public class TheoryLevel1Fragment extends SelectTicketFor implements OnBackPressedListener
{
    public TheoryLevel1Fragment() {}

    @Override
    protected RecyclerView.Adapter getAdapter() { return new PDDLevel1Adapter(this); }

    @Override
    public void onBackPressed()
    {
        scrollY = 0;
        ((GeneralActivity)getActivity()).finish(false);
    }

    @Override
    public void onPause()
    {
        ((GeneralActivity)getActivity()).deleteOnBackPressedListener(this);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        GeneralActivity generalActivity = ((GeneralActivity)getActivity());
        generalActivity.registerOnBackPressedListener(this);
        initToolbar(generalActivity.getToolbar());
    }

    private void initToolbar(Toolbar toolbar)
    {
        toolbar.setTitle(R.string.TheoryFragment);
        // Removes menu items left by an earlier screen, such as the search menu the deeper theory
        // screens inflate.
        toolbar.getMenu().clear();
    }
}
