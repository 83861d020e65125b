// Stand-in for Room's SharedSQLiteStatement (android.arch.persistence.room): compiles its SQL on acquire, closes it on release.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteStatement;

public abstract class SharedSQLiteStatement {
    private final RoomDatabase mDatabase;

    public SharedSQLiteStatement(RoomDatabase database) {
        mDatabase = database;
    }

    protected abstract String createQuery();

    public SupportSQLiteStatement acquire() {
        return mDatabase.compileStatement(createQuery());
    }

    public void release(SupportSQLiteStatement statement) {
        statement.close();
    }
}
