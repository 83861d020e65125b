/*
 * Bookmarks page of the ticket selection pager (position 2 in SelectTicketFragment); on top of
 * SelectTicketFor it only supplies a new SelectTicketAdapterForBookMark bound to this fragment.
 */
package com.ralnovia.gosnadzora;

import android.support.v7.widget.RecyclerView;

import com.ralnovia.gosnadzora.abstracts.SelectTicketFor;
import com.ralnovia.gosnadzora.adapters.SelectTicketAdapterForBookMark;

public class SelectTicketForBookMark extends SelectTicketFor {

    public static SelectTicketForBookMark newInstance(){
        return new SelectTicketForBookMark();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new SelectTicketAdapterForBookMark(this);
    }
}
