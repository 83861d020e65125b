/*
 * Lazily opens and caches one Room instance per database, each in its own file, through
 * getRoomDatabase from the base class. Each getter builds its database on the first call and
 * returns the cached instance afterwards. Each getter passes its own migration, and only the
 * statistics database passes a callback, so it is the only one that seeds rows on creation.
 */
package com.ralnovia.gosnadzora.room.singletones;

import com.ralnovia.gosnadzora.room.abstracts.AbstractDatabaseSingletone;
import com.ralnovia.gosnadzora.room.databases.BookmarkDatabase;
import com.ralnovia.gosnadzora.room.databases.PddDatabase;
import com.ralnovia.gosnadzora.room.databases.SEDatabase;
import com.ralnovia.gosnadzora.room.databases.StatsDatabase;

public class DatabaseSingletone extends AbstractDatabaseSingletone {
    private static SEDatabase seDatabase;
    private static BookmarkDatabase bookmarkDatabase;
    private static PddDatabase pddDatabase;
    private static StatsDatabase statsDatabase;

    public static SEDatabase getSeDatabase() {
        if (seDatabase == null)
            seDatabase = getRoomDatabase(SEDatabase.class, "GosNadzorA.db", null,
                    false, SEDatabase.MIGRATION);
        return seDatabase;
    }

    /**
     * Bookmarks and statistics pass true as the fourth argument, unlike the two question
     * databases.
     */
    public static BookmarkDatabase getBookmarkDatabase() {
        if (bookmarkDatabase == null)
            bookmarkDatabase = getRoomDatabase(BookmarkDatabase.class, "BookMark.db", null,
                    true, BookmarkDatabase.MIGRATION_1_2);
        return bookmarkDatabase;
    }

    public static PddDatabase getPddDatabase() {
        if (pddDatabase == null)
            pddDatabase = getRoomDatabase(PddDatabase.class, "GosNadzorPDD.db", null,
                    false, PddDatabase.MIGRATION);
        return pddDatabase;
    }

    /**
     * Registers StatsDatabase.callback, so a freshly created Stats.db gets its 320 zeroed rows.
     */
    public static StatsDatabase getStatsDatabase() {
        if (statsDatabase == null)
            statsDatabase = getRoomDatabase(StatsDatabase.class, StatsDatabase.NAME_DB, StatsDatabase.callback,
                    true, StatsDatabase.MIGRATION);
        return statsDatabase;
    }
}
