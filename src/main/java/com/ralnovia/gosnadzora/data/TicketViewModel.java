/*
 * Owns at most one current Ticket, together with the LiveData that reports whether it has been
 * created. Each create method first clears the previous ticket, calling its destroy. It then
 * builds the chosen Ticket subclass with the application and the given options, and replaces
 * created with the new ticket's own LiveData. Observers need to subscribe to created again after
 * every create call, because the field then points to a different object.
 */
package com.ralnovia.gosnadzora.data;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.ralnovia.gosnadzora.model.BookMarkExamTicket;
import com.ralnovia.gosnadzora.model.BookMarkTicket;
import com.ralnovia.gosnadzora.model.DividedCategoryTicket;
import com.ralnovia.gosnadzora.model.DividedPDDTicket;
import com.ralnovia.gosnadzora.model.MarathonTicket;
import com.ralnovia.gosnadzora.model.PDDExamTicket;
import com.ralnovia.gosnadzora.model.SEExamTicket;
import com.ralnovia.gosnadzora.model.Ticket;

/***
 * The class creates and holds the current instance of Ticket.
 */
public class TicketViewModel extends AndroidViewModel {
    //Model ticket
    private Ticket ticket;

    //created state of the current ticket
    public LiveData<Boolean> created;

    public TicketViewModel(@NonNull Application application) {
        super(application);

        // Null until a ticket is created and again after clearTicket, so callers must check it
        // before observing.
        created = null;
    }

    public void clearTicket() {

        // The old ticket's destroy runs before both its reference and its created LiveData are
        // dropped.
        if (ticket != null) ticket.destroy();

        ticket = null;
        created = null;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public Ticket createDividedCategoryTicket(int numberTicket, byte category, boolean jumble) {
        // Clearing first destroys the previous ticket before the new one is built, so created
        // never points at the old ticket's LiveData.
        clearTicket();

        ticket = new DividedCategoryTicket(getApplication(), numberTicket, category, jumble);
        created = ticket.getCreated();
        return ticket;
    }

    public Ticket createSEExamTicket(byte typeExam) {
        clearTicket();

        ticket = new SEExamTicket(getApplication(), typeExam);
        created = ticket.getCreated();
        return ticket;
    }

    public Ticket createPDDExamTicket() {
        clearTicket();

        ticket = new PDDExamTicket(getApplication());
        created = ticket.getCreated();
        return ticket;
    }

    public Ticket createBookMarkExamTicket(byte category) {
        clearTicket();

        ticket = new BookMarkExamTicket(getApplication(), category);
        created = ticket.getCreated();
        return ticket;
    }

    public Ticket createMarathonTicket(byte numberBlock, boolean jumble) {
        clearTicket();

        ticket = new MarathonTicket(getApplication(), numberBlock, jumble);
        created = ticket.getCreated();
        return ticket;
    }

    public Ticket createDividedPDDTicket(int numberTicket, boolean jumble) {
        clearTicket();

        ticket = new DividedPDDTicket(getApplication(), numberTicket, jumble);
        created = ticket.getCreated();
        return ticket;
    }

    public Ticket createBookMarkTicket(int numberTicket, boolean jumble) {
        clearTicket();

        ticket = new BookMarkTicket(getApplication(), numberTicket, jumble);
        created = ticket.getCreated();
        return ticket;
    }
}
