/*
 * PDD page of the ticket selection pager (position 1 in SelectTicketFragment); on top of
 * SelectTicketFor it only supplies a new SelectTicketAdapterForPDD bound to this fragment.
 */
package com.ralnovia.gosnadzora;

import android.support.v7.widget.RecyclerView;

import com.ralnovia.gosnadzora.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzora.adapters.SelectTicketAdapterForPDD;

public class SelectTicketForPDD extends SelectTicketFor {

    public static SelectTicketForPDD newInstance(){
        return new SelectTicketForPDD();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new SelectTicketAdapterForPDD(this);
    }
}
