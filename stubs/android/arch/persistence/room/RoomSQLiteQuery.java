// Stand-in for Room's RoomSQLiteQuery (android.arch.persistence.room): a query with long bindings, not pooled.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteProgram;
import android.arch.persistence.db.SupportSQLiteQuery;

public class RoomSQLiteQuery implements SupportSQLiteQuery {
    private final String mSql;
    private final long[] mArgs;

    private RoomSQLiteQuery(String sql, int argCount) {
        mSql = sql;
        mArgs = new long[argCount];
    }

    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        return new RoomSQLiteQuery(sql, argCount);
    }

    public void bindLong(int index, long value) {
        mArgs[index - 1] = value;
    }

    /**
     * Does nothing here; Room's release returns the query to a shared pool that acquire draws
     * from.
     */
    public void release() {
    }

    @Override
    public String getSql() {
        return mSql;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        for (int i = 0; i < mArgs.length; i++) {
            program.bindLong(i + 1, mArgs[i]);
        }
    }
}
