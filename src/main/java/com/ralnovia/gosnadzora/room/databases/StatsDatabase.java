/*
 * Room database holding the single Statistic table of per-ticket error counters, at schema version
 * 2. Opening an old version-1 file runs MIGRATION, which rebuilds the table with the same columns
 * and copies the rows across. The callback fills a brand-new file with one zeroed row per ticket
 * and category.
 */
package com.ralnovia.gosnadzora.room.databases;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.os.Build;
import android.support.annotation.NonNull;

import com.ralnovia.gosnadzora.room.dao.StatsDao;
import com.ralnovia.gosnadzora.room.entity.StatsEntity;

@Database(entities = {StatsEntity.class}, version = 2, exportSchema = false)
public abstract class StatsDatabase extends RoomDatabase {
    // Database file name, passed by the singleton when it opens this database.
    public static final String NAME_DB = "Stats.db";
    private static final int OLD_VER = 1;
    static final int NEW_VER = 2;

    public abstract StatsDao statsDao();

    // Rebuilds Statistic by renaming, creating, copying and dropping, and copies every _id so rows
    // keep their identities; foreign-key checks are off for the whole rebuild and turned back on
    // at the end.
    public static final Migration MIGRATION = new Migration(OLD_VER, NEW_VER) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("PRAGMA foreign_keys=off");
            // The explicit transaction around the four table steps is opened only on API levels
            // above 16, and the matching COMMIT below uses the same test.
            if (Build.VERSION.SDK_INT > 16)
                database.execSQL("BEGIN TRANSACTION");
            database.execSQL("ALTER TABLE Statistic RENAME TO StatisticOld");
            database.execSQL("CREATE TABLE Statistic (" +
                    "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "NumTicket INTEGER NOT NULL ," +
                    "MaxError INTEGER NOT NULL, " +
                    "MinError INTEGER NOT NULL, " +
                    "SumTry INTEGER NOT NULL, " +
                    "SumError INTEGER NOT NULL, " +
                    "Category INTEGER NOT NULL)");
            database.execSQL("INSERT INTO Statistic(_id, NumTicket, MaxError, MinError, SumTry, SumError, Category) " +
                    "SELECT _id, NumTicket, MaxError, MinError, SumTry, SumError, Category " +
                    "FROM StatisticOld");
            database.execSQL("DROP TABLE IF EXISTS StatisticOld");
            if (Build.VERSION.SDK_INT > 16) {
                database.execSQL("COMMIT;");
            }
            database.execSQL("PRAGMA foreign_keys=on;");
        }
    };

    public static final Callback callback = new Callback() {
        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase database) {
            super.onCreate(database);
            // Seeds categories 0 through 6: PDD_CATEGORY gets tickets 1 to 50 and each other
            // category gets tickets 1 to 45, so a fresh file starts with 6 × 45 + 50 = 320 rows,
            // all counters zero.
            for (int c = 0; c <= 6; c++) {
                for (int i = 1; i <= (c != StatsEntity.PDD_CATEGORY ? 45 : 50); i++) {
                    database.execSQL(
                            "INSERT INTO Statistic(NumTicket, MaxError, MinError, SumTry, SumError, Category) VALUES (?, 0, 0, 0, 0, ?)",
                            new Object[]{i, c});
                }
            }
        }
    };
}
