/*
 * Keeps an ordered list of titled entries, each with an id and secondary strings, plus a filter
 * that decides which entries are visible. setFilter recomputes visibility, and visibleItems then
 * maps each visible position to its dataItems index for the positional getters.
 */
package com.ralnovia.gosnadzora.model;

import java.util.ArrayList;
import java.util.List;

public class FilteredDataSet {
    private List<DataItem> dataItems = new ArrayList<>();
    private int titleSize;
    private int visibleSize;
    private String filter = "";
    /**
     * Maps each visible position to a dataItems index; if only entries 0 and 2 are visible it
     * holds [0, 2], so position 1 resolves to entry 2.
     */
    private List<Integer> visibleItems = new ArrayList<>();

    /**
     * A null item list leaves the secondary list empty; the new entry starts visible and its index
     * is appended to visibleItems.
     */
    public void addTitle(int id, String title, List<String> items) {
        DataItem dataItem = new DataItem();
        dataItem.title = title;
        dataItem.id = id;
        dataItem.visible = true;
        if (items != null)
            dataItem.items.addAll(items);
        titleSize++;
        dataItems.add(dataItem);
        visibleItems.add(dataItems.size() - 1);
    }

    public void setFilter(String filter) {
        this.filter = filter;
        updateDataSet();
    }

    public List<String> getVisibleTitle() {
        List<String> res = new ArrayList<String>();
        for (DataItem dataItem : dataItems) {
            if (dataItem.visible)
                res.add(dataItem.title);
        }
        return res;
    }

    public String getVisibleTitle(int pos) {
        return dataItems.get(visibleItems.get(pos)).title;
    }

    public int getVisibleId(int pos) {
        return dataItems.get(visibleItems.get(pos)).id;
    }

    /**
     * A null or empty filter shows every entry; anything else goes through applyFilter.
     */
    private void updateDataSet() {
        if (filter == null || filter.equals(""))
            resetDataSet();
        else
            applyFilter(filter);
    }

    private void resetDataSet() {
        visibleItems.clear();
        for (int i = 0; i < dataItems.size(); i++) {
            dataItems.get(i).visible = true;
            visibleItems.add(i);
        }
        visibleSize = titleSize = dataItems.size();
    }

    /**
     * Titles match on substring, secondary strings only on exact equality: filter "ab" shows a
     * title "cabin" and an entry whose list holds "ab", but not one whose list holds only "abc".
     */
    private void applyFilter(String filter) {
        int titlesAmount = 0;
        int secondaryAmount = 0;
        boolean isVisible;
        visibleItems.clear();
        for (int i = 0; i < dataItems.size(); i++) {
            DataItem item = dataItems.get(i);
            isVisible = item.title.contains(filter);
            if (isVisible)
                titlesAmount++;
            for (String s : item.items) {
                if (s.equals(filter)) {
                    isVisible = true;
                    secondaryAmount++;
                }
            }
            item.visible = isVisible;
            if (isVisible) {
                visibleItems.add(i);
            }
        }
        visibleSize = titlesAmount + secondaryAmount;
        titleSize = titlesAmount;
    }

    /**
     * Without a filter this returns the title count, otherwise the count from the last
     * applyFilter.
     */
    public int getSize() {
        if (filter == null || filter.length() == 0)
            return titleSize;
        else
            return visibleSize;
    }

    private class DataItem{
        public String title;
        public int id;
        List<String> items = new ArrayList<>();
        boolean visible;
    }
}
