/*
 * Base adapter for ticket lists. Subclasses supply the row layout, fill each row and create the
 * ticket, while the base inflates the themed layout, tags each row with its ticket number and
 * handles taps. A tap first creates the ticket in the shared TicketViewModel and only then
 * replaces the main frame with the question screen, whose onCreate reads that ticket from the same
 * view model.
 */
package com.ralnovia.gosnadzora.abstracts;

import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnovia.gosnadzora.GeneralQuestionFragment;
import com.ralnovia.gosnadzora.R;
import com.ralnovia.gosnadzora.StaticMethods;
import com.ralnovia.gosnadzora.adapters.ViewHolder;
import com.ralnovia.gosnadzora.data.GeneralScreenData;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;
import com.ralnovia.gosnadzora.data.TicketViewModel;

/**
 * Ticket list rows: a tap creates the ticket of that row and opens the question screen.
 */
public abstract class SelectTicketAbstractAdapter extends RecyclerView.Adapter<ViewHolder>
{
    /**
     * The fragment's activity is captured at construction, and the view models come from that
     * activity's scope, so they are shared with the screens that read them.
     */
    protected FragmentActivity activity;
    protected TicketViewModel ticketViewModel;
    protected GeneralScreenData generalScreenData;

    public SelectTicketAbstractAdapter(Fragment fragment)
    {
        activity = fragment.getActivity();
        ticketViewModel = ViewModelProviders.of(activity).get(TicketViewModel.class);
        generalScreenData = ViewModelProviders.of(activity).get(GeneralScreenData.class);
    }

    protected abstract void updateView(View item, int position);

    protected abstract void onClickAction(View view);

    protected abstract void createTicket(int ticketNumber, boolean jumble);

    protected abstract int getLayoutId(int theme);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The theme is read for each new holder, so holders created after a settings change use
        // the new layout.
        int theme = ViewModelProviders.of(activity).get(GeneralSettingsData.class).getThemeToInt();
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(theme), parent, false);
        return new ViewHolder(view);
    }

    /**
     * For example, position 0 gets tag 101, which onClick turns back into ticket number 1.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        // The tag is the 1-based ticket number plus 100.
        holder.mainView.setTag(position + 100 + 1);
        holder.mainView.setOnClickListener(onClick);
        updateView(holder.mainView, position);
    }

    protected View.OnClickListener onClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int ticketNumber = (int) view.getTag() - 100;
            // The jumble setting is read at the moment of the tap and passed to the subclass along
            // with the ticket number.
            createTicket(ticketNumber, ViewModelProviders.of(activity).get(GeneralSettingsData.class).isJumble());
            onClickAction(view);
            // Inc solved ticket for rating dialog showing
            generalScreenData.incSolvedTicket();
            // Replacing generalFrame also removes the ticket selection screen hosting this list.
            StaticMethods.replaceTransaction(activity, GeneralQuestionFragment.newInstance(), R.id.generalFrame, false);
        }
    };
}
