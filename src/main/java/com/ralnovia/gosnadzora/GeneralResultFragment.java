package com.ralnovia.gosnadzora;

import android.support.v7.widget.RecyclerView;

import com.ralnovia.gosnadzora.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzora.adapters.GeneralResultFragmentAdapter;

/**
 * Lower half of the result screen: the wrongly answered questions of the current ticket.
 */
public class GeneralResultFragment extends SelectTicketFor
{
    public static GeneralResultFragment newInstance()
    {
        return new GeneralResultFragment();
    }

    /**
     * SelectTicketFor calls this for every new view, so each view gets a new adapter.
     */
    @Override
    protected RecyclerView.Adapter getAdapter()
    {
        return new GeneralResultFragmentAdapter(this);
    }
}
