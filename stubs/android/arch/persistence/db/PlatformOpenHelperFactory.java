// Stand-in for support-sqlite's default factory: SupportSQLite* handed on to the platform android.database.sqlite classes.
package android.arch.persistence.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class PlatformOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    @Override
    public SupportSQLiteOpenHelper create(final SupportSQLiteOpenHelper.Configuration config) {
        final SupportSQLiteOpenHelper.Callback callback = config.callback;
        // The platform helper keeps the file's version and runs create/upgrade in one transaction.
        final SQLiteOpenHelper helper = new SQLiteOpenHelper(config.context, config.name, null, callback.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(new Database(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(new Database(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                callback.onOpen(new Database(db));
            }
        };
        // Each call wraps the database in a new Database object, while the library's framework
        // helper reuses one wrapper.
        return () -> new Database(helper.getWritableDatabase());
    }

    static class Database implements SupportSQLiteDatabase {
        private final SQLiteDatabase mDb;

        Database(SQLiteDatabase db) {
            mDb = db;
        }

        public void execSQL(String sql) {
            mDb.execSQL(sql);
        }

        public void execSQL(String sql, Object[] bindArgs) {
            mDb.execSQL(sql, bindArgs);
        }

        public Cursor query(String sql) {
            return mDb.rawQuery(sql, null);
        }

        public Cursor query(final SupportSQLiteQuery query) {
            // The cursor factory sees the compiled query, so the bindings keep their long type.
            return mDb.rawQueryWithFactory((db, driver, table, program) -> {
                // Only bindLong is passed on. The library's program also binds strings, doubles,
                // blobs and nulls.
                query.bindTo(program::bindLong);
                return new SQLiteCursor(driver, table, program);
            }, query.getSql(), null, null);
        }

        public SupportSQLiteStatement compileStatement(String sql) {
            final SQLiteStatement s = mDb.compileStatement(sql);
            return new SupportSQLiteStatement() {
                public void bindLong(int index, long value) {
                    s.bindLong(index, value);
                }

                public int executeUpdateDelete() {
                    return s.executeUpdateDelete();
                }

                public long executeInsert() {
                    return s.executeInsert();
                }

                public void close() {
                    s.close();
                }
            };
        }

        public void beginTransaction() {
            mDb.beginTransaction();
        }

        public void setTransactionSuccessful() {
            mDb.setTransactionSuccessful();
        }

        public void endTransaction() {
            mDb.endTransaction();
        }

        public boolean inTransaction() {
            return mDb.inTransaction();
        }
    }
}
