/*
 * Lists the tickets of the category held by the inherited generalScreenData, one row per
 * StatsEntity read for that category. Each row shows the ticket number, the fewest errors, the
 * average errors and a status icon. The category is first normalized by getCategory, and the same
 * value is used both to read statistics and to build tickets through createDividedCategoryTicket.
 */
package com.ralnovia.gosnadzora.adapters;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnovia.gosnadzora.R;
import com.ralnovia.gosnadzora.abstracts.SelectTicketAbstractAdapter;
import com.ralnovia.gosnadzora.room.dao.StatsDao;
import com.ralnovia.gosnadzora.room.entity.StatsEntity;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

import java.util.List;

public class SelectTicketAdapterForSE extends SelectTicketAbstractAdapter {

    private List<StatsEntity> statsEntities;
    /**
     * Normalized category kept for createTicket, so tickets are built for the same category whose
     * statistics are listed.
     */
    private byte category;

    public SelectTicketAdapterForSE(Fragment fragment){
        super(fragment);
        StatsDao dao = DatabaseSingletone.getStatsDatabase().statsDao();
        category = getCategory(generalScreenData.getCategory());
        // Read once, so the rows reflect the statistics stored when the adapter was created.
        statsEntities = dao.readArray(category);
    }

    @Override
    protected void updateView(View item, int position) {
            TextView txtNumberTicket = item.findViewById(R.id.txtNumberTicket);
            txtNumberTicket.setText(activity.getResources().getString(R.string.TxtTicketNumber) +
                    " " + (position + 1));
            TextView txtMinErrors = item.findViewById(R.id.txtMinErrors);
            StatsEntity stats = statsEntities.get(position);
            txtMinErrors.setText(activity.getResources().getString(R.string.TxtMinErrors) + " " +
                    stats.MinError);
            // Integer division truncates, so 5 errors over 3 tries shows 1. No tries shows 0 and
            // avoids a division by zero.
            int averageError = (stats.SumTry == 0) ? 0 : stats.SumError / stats.SumTry;
            TextView txtAverageErrors = item.findViewById(R.id.txtAverageErrors);
            String averageText = activity.getResources().getString(R.string.TxtAverageErrors) + " "
                    + averageError;
            txtAverageErrors.setText(averageText);
            ImageView imgTicket = item.findViewById(R.id.imgTicket);
            // No tries gives ticket_empty. A minimum of 2 errors or fewer gives ticket_ok, and 3
            // or more gives ticket_error.
            int id = (stats.SumTry == 0) ? R.drawable.ticket_empty :
                    (stats.MinError <= 2) ? R.drawable.ticket_ok :
                            R.drawable.ticket_error;
            imgTicket.setImageResource(id);
    }

    @Override
    public int getItemCount() {
        return statsEntities.size();
    }

    @Override
    protected void onClickAction(View view) {

    }

    @Override
    protected void createTicket(int ticketNumber, boolean jumble) {
        ticketViewModel.createDividedCategoryTicket(ticketNumber, category, jumble);
    }

    @Override
    protected int getLayoutId(int theme) {
        int layoutId;
        switch (theme) {
            case 0:
                layoutId = R.layout.select_ticket_item;
                break;
            case 1:
                layoutId = R.layout.select_ticket_dark_item;
                break;
            default:
                layoutId = R.layout.select_ticket_item;
                break;
        }
        return layoutId;
    }

    /**
     * Passes 1, 2 and 3 through unchanged and turns any other value into 0, so 5 or -1 becomes
     * category 0.
     */
    protected byte getCategory(byte category) {
        byte result = 0;
        switch (category) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
        }
        return result;
    }
}
