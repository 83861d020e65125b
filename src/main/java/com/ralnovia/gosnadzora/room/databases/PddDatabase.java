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
    static final String COLUMNS = "_id, Ticket, Number, TextQuestion, AnswerTrue, Answer1, Answer2, Answer3, " +
            "Answer4, Answer5, Answer6, Image, Commentary, Discrepancy";

    public abstract PddDBDao pddDBDao();

    // Rebuilds PDD by copy into the version 2 schema (NOT NULL as validateMigration expects).
    public static final Migration MIGRATION = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE PDD RENAME TO PDDOld");
            database.execSQL("CREATE TABLE PDD (" +
                    "_id INTEGER NOT NULL PRIMARY KEY, " +
                    "Ticket INTEGER NOT NULL, " +
                    "Number INTEGER NOT NULL, " +
                    "TextQuestion TEXT NOT NULL, " +
                    "AnswerTrue INTEGER NOT NULL, " +
                    "Answer1 TEXT NOT NULL, " +
                    "Answer2 TEXT NOT NULL, " +
                    "Answer3 TEXT, Answer4 TEXT, Answer5 TEXT, Answer6 TEXT, Image TEXT, Commentary TEXT, " +
                    "Discrepancy INTEGER NOT NULL)");
            database.execSQL("INSERT INTO PDD(" + COLUMNS + ") SELECT " + COLUMNS + " FROM PDDOld");
            database.execSQL("DROP TABLE PDDOld");
        }
    };
}
