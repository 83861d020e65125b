/*
 * Defines the Room database for the PDD question table at schema version 2, along with the
 * one-step migration from version 1. The migration recreates the table from COLUMN_DEFINITIONS and
 * copies each row across by column name. SEDatabase reuses the same rebuild helper and extends
 * these two column strings with its own columns.
 */
package com.ralnovia.gosnadzora.room.databases;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import com.ralnovia.gosnadzora.room.dao.PddDBDao;
import com.ralnovia.gosnadzora.room.entity.PddDBEntity;

/**
 * PDD questions; the file is copied from assets at version 1 and MIGRATION brings it to version 2.
 */
@Database(entities = {PddDBEntity.class}, version = 2, exportSchema = false)
public abstract class PddDatabase extends RoomDatabase {
    // These names feed both the INSERT and the SELECT of the copy, so they must name the same
    // columns as COLUMN_DEFINITIONS. SEDatabase appends its four names to this list.
    static final String COLUMNS = "_id, Ticket, Number, TextQuestion, AnswerTrue, Answer1, Answer2, Answer3, " +
            "Answer4, Answer5, Answer6, Image, Commentary, Discrepancy";

    public abstract PddDBDao pddDBDao();

    // Answer3 to Answer6, Image and Commentary are the only nullable columns. These flags must
    // agree with validateMigration in PddDatabase_Impl, or opening a migrated file throws.
    static final String COLUMN_DEFINITIONS = "_id INTEGER NOT NULL PRIMARY KEY, Ticket INTEGER NOT NULL, " +
            "Number INTEGER NOT NULL, TextQuestion TEXT NOT NULL, AnswerTrue INTEGER NOT NULL, Answer1 TEXT NOT NULL, " +
            "Answer2 TEXT NOT NULL, Answer3 TEXT, Answer4 TEXT, Answer5 TEXT, Answer6 TEXT, Image TEXT, Commentary TEXT, " +
            "Discrepancy INTEGER NOT NULL";

    public static final Migration MIGRATION = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            rebuild(database, "PDD", COLUMN_DEFINITIONS, COLUMNS);
        }
    };

    // Rebuilds a version 1 question table by copy into the version 2 schema (NOT NULL as
    // validateMigration expects).
    static void rebuild(SupportSQLiteDatabase database, String table, String definitions, String columns) {
        // The order matters. The rename frees the name for the new table, rows are copied by name,
        // and the old table is dropped only after the copy. A version 1 row holding NULL in a NOT
        // NULL column makes the INSERT fail.
        database.execSQL("ALTER TABLE " + table + " RENAME TO " + table + "Old");
        database.execSQL("CREATE TABLE " + table + " (" + definitions + ")");
        database.execSQL("INSERT INTO " + table + "(" + columns + ") SELECT " + columns + " FROM " + table + "Old");
        database.execSQL("DROP TABLE " + table + "Old");
    }
}
