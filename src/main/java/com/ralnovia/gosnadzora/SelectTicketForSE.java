/*
 * SE page of the ticket selection pager (position 0 in SelectTicketFragment); on top of
 * SelectTicketFor it only supplies a new SelectTicketAdapterForSE bound to this fragment.
 */
package com.ralnovia.gosnadzora;

import android.support.v7.widget.RecyclerView;

import com.ralnovia.gosnadzora.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzora.adapters.SelectTicketAdapterForSE;

public class SelectTicketForSE extends SelectTicketFor {

    public static SelectTicketForSE newInstance(){
        return new SelectTicketForSE();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new SelectTicketAdapterForSE(this);
    }
}
