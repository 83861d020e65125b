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
    private static final String COLUMNS = PddDatabase.COLUMNS + ", A1, A2, A3, A4";

    public abstract SEDBDao seDBDao();

    // Rebuilds OperationQuestions by copy into the version 2 schema (NOT NULL as validateMigration
    // expects).
    public static final Migration MIGRATION = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE OperationQuestions RENAME TO OperationQuestionsOld");
            database.execSQL("CREATE TABLE OperationQuestions (" +
                    "_id INTEGER NOT NULL PRIMARY KEY, " +
                    "Ticket INTEGER NOT NULL, " +
                    "Number INTEGER NOT NULL, " +
                    "TextQuestion TEXT NOT NULL, " +
                    "AnswerTrue INTEGER NOT NULL, " +
                    "Answer1 TEXT NOT NULL, " +
                    "Answer2 TEXT NOT NULL, " +
                    "Answer3 TEXT, Answer4 TEXT, Answer5 TEXT, Answer6 TEXT, Image TEXT, Commentary TEXT, " +
                    "Discrepancy INTEGER NOT NULL, " +
                    "A1 INTEGER NOT NULL, A2 INTEGER NOT NULL, A3 INTEGER NOT NULL, A4 INTEGER NOT NULL)");
            database.execSQL("INSERT INTO OperationQuestions(" + COLUMNS + ") SELECT " + COLUMNS +
                    " FROM OperationQuestionsOld");
            database.execSQL("DROP TABLE OperationQuestionsOld");
        }
    };
}
