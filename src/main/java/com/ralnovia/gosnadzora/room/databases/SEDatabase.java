/*
 * Defines the Room database for the OperationQuestions table at version 2, along with its
 * migration from version 1. The migration reuses PddDatabase.rebuild with the shared base columns
 * plus four integer columns, A1 to A4.
 */
package com.ralnovia.gosnadzora.room.databases;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import com.ralnovia.gosnadzora.room.dao.SEDBDao;
import com.ralnovia.gosnadzora.room.entity.SEDBEntity;

/**
 * SE questions of categories AI..AIV; the file is copied from assets at version 1 and MIGRATION
 * brings it to version 2.
 */
@Database(entities = {SEDBEntity.class}, version = 2, exportSchema = false)
public abstract class SEDatabase extends RoomDatabase {
    // This is the copy list for the rebuild. Its four added names must match the four definitions
    // appended in MIGRATION, or the INSERT names columns that do not exist.
    private static final String COLUMNS = PddDatabase.COLUMNS + ", A1, A2, A3, A4";

    public abstract SEDBDao seDBDao();

    public static final Migration MIGRATION = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            PddDatabase.rebuild(database, "OperationQuestions", PddDatabase.COLUMN_DEFINITIONS +
                    ", A1 INTEGER NOT NULL, A2 INTEGER NOT NULL, A3 INTEGER NOT NULL, A4 INTEGER NOT NULL", COLUMNS);
        }
    };
}
