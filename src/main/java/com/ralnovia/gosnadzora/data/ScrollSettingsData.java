/*
 * Remembers a vertical scroll position per name. Each position is loaded from a private
 * SharedPreferences file on first request and then cached in memory. setScrollY changes only the
 * cache, and all cached positions are written back in onCleared.
 */
package com.ralnovia.gosnadzora.data;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

public class ScrollSettingsData extends AndroidViewModel {
    private ArrayMap<String, Integer> scrolls;

    private final String SCROLL_PREFERENCES = this.getClass().getSimpleName() + ".scrollPreferences";

    public ScrollSettingsData(@NonNull Application application) {
        super(application);
        scrolls = new ArrayMap<>();
    }

    @Override
    protected void onCleared() {
        saveScroll();
        super.onCleared();
    }

    public int getScrollY(String name) {
        // On a miss the stored value, or 0 if none, is cached so later calls skip the file.
        Integer y = scrolls.get(name);
        if (y == null) {
            y = loadScrollFromFile(name);
            scrolls.put(name, y);
        }
        return y;
    }

    public void setScrollY(String name, int y) {
        scrolls.put(name, y);
    }

    private int loadScrollFromFile(String name) {
        return getApplication().getSharedPreferences(SCROLL_PREFERENCES, Context.MODE_PRIVATE)
                .getInt(SCROLL_PREFERENCES +"."+ name, 0);
    }

    private void saveScroll() {
        SharedPreferences.Editor preferences = getApplication().getSharedPreferences(SCROLL_PREFERENCES, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < scrolls.size(); i++) {
            String name = scrolls.keyAt(i);
            // The key is the file name plus "." plus the scroll name, the same form
            // loadScrollFromFile reads.
            preferences.putInt(SCROLL_PREFERENCES +"."+ name, scrolls.get(name));
        }
        preferences.apply();
    }
}
