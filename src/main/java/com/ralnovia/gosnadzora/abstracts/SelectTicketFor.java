/*
 * Base of the list screens. onCreateView inflates a themed RecyclerView, gives it a vertical
 * LinearLayoutManager and the adapter from getAdapter(), then scrolls to the position stored for
 * this class. A scroll listener keeps scrollY at the first visible row, and onPause writes it to
 * ScrollSettingsData, an activity-scoped view model. Because of this, coming back to the screen
 * within the same activity restores the position.
 */
package com.ralnovia.gosnadzora.abstracts;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnovia.gosnadzora.R;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;
import com.ralnovia.gosnadzora.data.ScrollSettingsData;

/**
 * A list screen: a RecyclerView with the subclass's adapter, built anew with each view, whose
 * scroll position is kept per class in ScrollSettingsData.
 */
public abstract class SelectTicketFor extends Fragment
{
    // Null until the view is created.
    protected RecyclerView recyclerView;
    // First visible position.
    protected int scrollY;
    private LinearLayoutManager layoutManager;

    protected abstract RecyclerView.Adapter getAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        int theme = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getThemeToInt();
        recyclerView = (RecyclerView) inflater.inflate(getLayoutId(theme), container, false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(getAdapter());
        // The key is the simple class name, so each subclass keeps its own position and all
        // instances of one subclass share it.
        scrollY = getScrollSettings().getScrollY(getClass().getSimpleName());
        recyclerView.scrollToPosition(scrollY);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // This runs on every scroll event, so the value saved in onPause is the latest
                // first visible row.
                scrollY = layoutManager.findFirstVisibleItemPosition();
            }
        });
        return recyclerView;
    }

    @Override
    public void onPause()
    {
        getScrollSettings().setScrollY(getClass().getSimpleName(), scrollY);
        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        // Dropping the reference lets the view be collected while the fragment itself is kept, for
        // example on the back stack.
        recyclerView = null;
        super.onDestroyView();
    }

    private ScrollSettingsData getScrollSettings()
    {
        return ViewModelProviders.of(getActivity()).get(ScrollSettingsData.class);
    }

    private int getLayoutId(int theme)
    {
        // theme 1 is the dark theme
        if (theme != 1)
            return R.layout.recycler_fragment;
        return R.layout.recycler_dark_fragment;
    }
}
