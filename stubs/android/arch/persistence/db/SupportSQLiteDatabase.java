// Stand-in for support-sqlite's SupportSQLiteDatabase (android.arch.persistence.db).
package android.arch.persistence.db;

import android.database.Cursor;

/**
 * Fewer methods than the library interface; no close().
 */
public interface SupportSQLiteDatabase {
    void execSQL(String sql);

    void execSQL(String sql, Object[] bindArgs);

    Cursor query(String sql);

    Cursor query(SupportSQLiteQuery query);

    SupportSQLiteStatement compileStatement(String sql);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    boolean inTransaction();
}
