/*
 * Starts the app and checks its first screen: ticket selection with category AI in the toolbar,
 * three tabs for SE, PDD and bookmarks, and a first page listing the 45 SE tickets, beginning with
 * Ticket 1.
 */
package com.ralnovia.gosnadzora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class SelectTicketStartTest extends AppTestBase
{
    @Test
    public void startsOnTicketSelectionWithTheSeTicketsOfCategoryAI()
    {
        start();
        assertEquals("Tickets", toolbarTitle());
        assertEquals("Category AI", activity.getToolbar().getMenu().findItem(R.id.TicketMode).getTitle().toString());
        ViewGroup tabs = activity.findViewById(R.id.SelectTicketTabLayout);
        assertEquals(3, tabs.getChildCount());
        for (String tab : new String[]{"SE", "PDD", "Bookmarks"})
            assertNotNull(findText(tab));
        View page = activity.findViewById(R.id.SelectTicketViewPager);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // 45 rows is also the ticket range that SEExamTicket draws from for category AI.
        assertEquals(45, list.getAdapter().getItemCount());
        assertNotNull(findText("Ticket 1"));
    }
}
