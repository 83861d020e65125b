/*
 * Offers bookmarked questions as tickets of 20 each, counting the tickets once from the bookmark
 * database in the constructor. With no bookmarks, a single row shows a notice and gets no click
 * listener. Tickets are built through ticketViewModel.createBookMarkTicket. The activity,
 * ticketViewModel and onClick members are inherited from SelectTicketAbstractAdapter.
 */
package com.ralnovia.gosnadzora.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ralnovia.gosnadzora.R;
import com.ralnovia.gosnadzora.abstracts.SelectTicketAbstractAdapter;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

public class SelectTicketAdapterForBookMark extends SelectTicketAbstractAdapter {

    /**
     * The ticket count is fixed at construction, so bookmarks added later only appear in a new
     * adapter.
     */
    private int itemCount;

    public SelectTicketAdapterForBookMark(Fragment fragment) {
        super(fragment);
        itemCount = getCount();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        updateView(holder.mainView, position);
    }

    @Override
    public int getItemCount() {
        // Zero tickets still yields one row, which carries the no-bookmarks notice.
        return (itemCount == 0) ? 1 : itemCount;
    }

    @Override
    protected void updateView(View item, int position) {
        TextView txtNumberTicket = item.findViewById(R.id.txtNumberTicket);
        txtNumberTicket.setText(itemCount == 0 ? activity.getString(R.string.NoQuestionInBookmark) :
                activity.getString(R.string.TxtTicketNumber) + (position + 1));
        if (itemCount > 0) {
            // The tag is the 1-based ticket number plus 100, so row 0 is tagged 101 for the
            // inherited onClick listener.
            item.setTag(position + 100 + 1);
            item.setOnClickListener(onClick);
        }
    }

    // number of tickets of 20 questions needed for all bookmarks
    private int getCount(){
        int count = DatabaseSingletone.getBookmarkDatabase().bookmarkDao().getBookMarkCount();
        // Rounds up: 45 bookmarks give 45 / 20 = 2 plus 1 for the remainder, so 3 tickets, while
        // 40 give exactly 2.
        if (count > 0) count = (count % 20 == 0)
                ? count / 20
                : count / 20 + 1;
        return count;
    }

    @Override
    protected void onClickAction(View txt) {

    }

    @Override
    protected void createTicket(int ticketNumber, boolean jumble) {
        ticketViewModel.createBookMarkTicket(ticketNumber, jumble);
    }

    @Override
    protected int getLayoutId(int theme) {
        int layoutId;
        switch (theme) {
            case 0:
                layoutId = R.layout.select_bookmark_item;
                break;
            case 1:
                layoutId = R.layout.select_bookmark_dark_item;
                break;
            default:
                layoutId = R.layout.select_bookmark_item;
                break;
        }
        return layoutId;
    }
}
