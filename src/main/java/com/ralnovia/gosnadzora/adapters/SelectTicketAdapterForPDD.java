/*
 * Lists PDD tickets with their stored statistics, one row per StatsEntity read for
 * StatsEntity.PDD_CATEGORY in the constructor. Each row shows the ticket number, the fewest
 * errors, the integer average of errors, and an icon chosen from the try count and the minimum
 * errors. Picking a ticket builds it through createDividedPDDTicket. Click handling is inherited
 * from SelectTicketAbstractAdapter.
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

public class SelectTicketAdapterForPDD extends SelectTicketAbstractAdapter {

    private List<StatsEntity> statsEntities;

    public SelectTicketAdapterForPDD(Fragment fragment) {
        super(fragment);
        StatsDao dao = DatabaseSingletone.getStatsDatabase().statsDao();
        // The list is read once, so the row count and the figures shown are those at construction
        // time.
        statsEntities = dao.readArray(StatsEntity.PDD_CATEGORY);
    }

    @Override
    protected void updateView(View item, int position) {
        TextView txtNumberTicket = item.findViewById(R.id.txtNumberTicket);
        txtNumberTicket.setText(activity.getResources().getString(R.string.TxtTicketNumber) + " " +
                (position + 1));
        TextView txtMinErrors = item.findViewById(R.id.txtMinErrors);
        StatsEntity stats = statsEntities.get(position);
        txtMinErrors.setText(activity.getResources().getString(R.string.TxtMinErrors) + " " +
                stats.MinError);
        // Integer division truncates, so 7 errors over 2 tries shows 3. With no tries it shows 0
        // instead of dividing by zero.
        int averageError = (stats.SumTry == 0) ? 0 : stats.SumError / stats.SumTry;
        TextView txtAverageErrors = item.findViewById(R.id.txtAverageErrors);
        String averageText = activity.getResources().getString(R.string.TxtAverageErrors) + " "
                + averageError;
        txtAverageErrors.setText(averageText);
        ImageView imgTicket = item.findViewById(R.id.imgTicket);
        // No tries shows ticket_empty. Otherwise MinError 2 or lower shows ticket_ok, so 2 is
        // ticket_ok and 3 is ticket_error.
        int id = (stats.SumTry == 0) ? R.drawable.ticket_empty :
                (stats.MinError <= 2) ? R.drawable.ticket_ok : R.drawable.ticket_error;
        imgTicket.setImageResource(id);
    }

    @Override
    public int getItemCount() {
        return statsEntities.size();
    }

    @Override
    protected void onClickAction(View item) {

    }

    @Override
    protected void createTicket(int ticketNumber, boolean jumble) {
        ticketViewModel.createDividedPDDTicket(ticketNumber, jumble);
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
}
