/*
 * Checks FilteredDataSet on its own. A filter matches titles by substring, but it matches the item
 * lists added with a title only when an item is equal to the whole filter. Visible rows keep the
 * ids they were added with, and an empty or null filter shows every title again in insertion
 * order.
 */
package com.ralnovia.gosnadzora;

import static org.junit.Assert.assertEquals;

import com.ralnovia.gosnadzora.model.FilteredDataSet;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class FilteredDataSetTest
{
    @Test
    public void titlesMatchBySubstringItemsExactlyAndRowsKeepTheirIds()
    {
        FilteredDataSet set = new FilteredDataSet();
        set.addTitle(100, "Rules, section 1", null);
        set.addTitle(101, "Rules, section 2", null);
        // Only this title has items, so "fine" can match it through an item even though its title
        // does not contain the word.
        set.addTitle(102, "Penalties", Collections.singletonList("fine"));
        assertEquals(Arrays.asList("Rules, section 1", "Rules, section 2", "Penalties"), set.getVisibleTitle());

        set.setFilter("section 2");
        assertEquals(1, set.getSize());
        assertEquals(101, set.getVisibleId(0));
        assertEquals("Rules, section 2", set.getVisibleTitle(0));

        set.setFilter("fine");
        assertEquals(Collections.singletonList("Penalties"), set.getVisibleTitle());
        assertEquals(102, set.getVisibleId(0));
        // "fin" is only part of the item "fine" and no title contains it, so no row shows.
        set.setFilter("fin");
        assertEquals(0, set.getSize());

        // An empty filter and a null filter both have to bring back all three rows, with id 102
        // again at position 2.
        for (String all : new String[]{"", null})
        {
            set.setFilter(all);
            assertEquals(3, set.getSize());
            assertEquals(Arrays.asList("Rules, section 1", "Rules, section 2", "Penalties"), set.getVisibleTitle());
            assertEquals(102, set.getVisibleId(2));
        }
    }
}
