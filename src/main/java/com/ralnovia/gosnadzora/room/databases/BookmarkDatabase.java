/*
 * Room database for the bookmark table at schema version 2, with a migration from version 1. The
 * migration rebuilds the table because SQLite's ALTER TABLE cannot change column definitions. The
 * new table must match the columns that validateMigration in BookmarkDatabase_Impl expects, or
 * opening the migrated database throws.
 */
package com.ralnovia.gosnadzora.room.databases;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import com.ralnovia.gosnadzora.room.dao.BookmarkDao;
import com.ralnovia.gosnadzora.room.entity.BookmarkEntity;

/**
 * With exportSchema = false, Room writes no schema file at build time.
 */
@Database(entities = {BookmarkEntity.class}, version = 2, exportSchema = false)
public abstract class BookmarkDatabase extends RoomDatabase {
    public abstract BookmarkDao bookmarkDao();

    // Rebuilds BookMark by copy into the version 2 schema, keeping each row's id.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE BookMark RENAME TO BookMarkOld");
            database.execSQL("CREATE TABLE BookMark (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "TicketNum INTEGER NOT NULL, " +
                    "QuestionNum INTEGER NOT NULL, " +
                    "Category INTEGER NOT NULL)");
            database.execSQL("INSERT INTO BookMark(id, TicketNum, QuestionNum, Category) " +
                    "SELECT id, TicketNum, QuestionNum, Category FROM BookMarkOld");
            // The old table is dropped only after all of its rows have been copied.
            database.execSQL("DROP TABLE BookMarkOld");
        }
    };
}
