/*
 * Second level of the theory section: a list from PDDLevel2Adapter selected by a byte passed
 * through newInstance. A toolbar search box filters that adapter as the user types. Back swaps the
 * main frame back to a fresh TheoryLevel1Fragment without a back stack entry. The back listener is
 * registered in onResume and removed in onPause.
 */
package com.ralnovia.gosnadzora;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ralnovia.gosnadzora.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzora.adapters.PDDLevel2Adapter;
import com.ralnovia.gosnadzora.interfaces.OnBackPressedListener;

public class TheoryLevel2Fragment extends SelectTicketFor implements OnBackPressedListener
{
    boolean backPressed;
    byte numberOfString;

    static final String ARGS_NUMBER_OF_STRING = "argsNumberOfString";

    /**
     * Stores the number in the arguments bundle so it survives fragment recreation.
     */
    public static TheoryLevel2Fragment newInstance(byte numString)
    {
        Bundle args = new Bundle();
        args.putByte(ARGS_NUMBER_OF_STRING, numString);

        TheoryLevel2Fragment fragment = new TheoryLevel2Fragment();
        fragment.setArguments(args);

        return fragment;
    }

    public TheoryLevel2Fragment()
    {
    }

    @Override
    protected RecyclerView.Adapter getAdapter()
    {
        // Falls back to 0 when the argument is missing.
        numberOfString = getArguments().getByte(ARGS_NUMBER_OF_STRING, (byte)0);
        return new PDDLevel2Adapter(this, numberOfString);
    }

    @Override
    public void onBackPressed()
    {
        backPressed = true;
        TheoryLevel1Fragment fragment = new TheoryLevel1Fragment();
        // Removes this fragment explicitly before the replace in the same frame; both commits
        // allow state loss.
        StaticMethods.removeTransaction(getActivity(), this);

        // false means no back stack entry, so moving between levels goes through these back
        // handlers.
        StaticMethods.replaceTransaction(getActivity(), fragment, R.id.generalFrame, false);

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
        backPressed = false;

        GeneralActivity generalActivity = ((GeneralActivity)getActivity());
        generalActivity.registerOnBackPressedListener(this);
        initToolbar(generalActivity.getToolbar());
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    private void initToolbar(Toolbar toolbar)
    {
        toolbar.setTitle(R.string.TheoryFragment);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.search_menu);

        MenuItem item = toolbar.getMenu().findItem(R.id.searchMenu);

        SearchView searchView = (SearchView)item.getActionView();
        searchView.setQueryHint(getString(R.string.searchName));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String s) { return false; }

            @Override
            public boolean onQueryTextChange(String s)
            {
                // The search box can fire before the base class has built the list. Returning
                // false leaves the SearchView's default handling in place.
                if (recyclerView == null) return false;

                // The cast relies on the list holding the adapter that getAdapter builds.
                PDDLevel2Adapter adapter = (PDDLevel2Adapter)recyclerView.getAdapter();
                adapter.setFilter(s);

                return false;
            }
        });
    }
}
