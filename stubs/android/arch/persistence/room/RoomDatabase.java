// Stand-in for Room's RoomDatabase (android.arch.persistence.room): builder, open helper, transactions, main-thread check.
package android.arch.persistence.room;

import android.arch.persistence.db.PlatformOpenHelperFactory;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class RoomDatabase {
    protected volatile SupportSQLiteDatabase mDatabase;
    protected List<Callback> mCallbacks;
    private SupportSQLiteOpenHelper mOpenHelper;
    private boolean mAllowMainThreadQueries;

    public void init(DatabaseConfiguration configuration) {
        mCallbacks = configuration.callbacks;
        mAllowMainThreadQueries = configuration.allowMainThreadQueries;
        mOpenHelper = createOpenHelper(configuration);
    }

    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    /**
     * Never called in this stub; Room's RoomDatabase constructor calls it to build its tracker.
     */
    protected abstract InvalidationTracker createInvalidationTracker();

    public abstract void clearAllTables();

    public SupportSQLiteOpenHelper getOpenHelper() {
        return mOpenHelper;
    }

    protected void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        // Nothing observes table changes, so the tracker needs no triggers.
    }

    public void assertNotMainThread() {
        if (!mAllowMainThreadQueries && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may lock the UI for a long period of time.");
        }
    }

    public Cursor query(SupportSQLiteQuery query) {
        assertNotMainThread();
        return mOpenHelper.getWritableDatabase().query(query);
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        assertNotMainThread();
        return mOpenHelper.getWritableDatabase().compileStatement(sql);
    }

    public void beginTransaction() {
        assertNotMainThread();
        mOpenHelper.getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        mOpenHelper.getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        mOpenHelper.getWritableDatabase().endTransaction();
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context mContext;
        private final Class<T> mKlass;
        private final String mName;
        private final List<Callback> mCallbacks = new ArrayList<>();
        private final List<Migration> mMigrations = new ArrayList<>();
        private boolean mAllowMainThreadQueries;

        Builder(Context context, Class<T> klass, String name) {
            mContext = context;
            mKlass = klass;
            mName = name;
        }

        public Builder<T> allowMainThreadQueries() {
            mAllowMainThreadQueries = true;
            return this;
        }

        public Builder<T> addCallback(Callback callback) {
            mCallbacks.add(callback);
            return this;
        }

        public Builder<T> addMigrations(Migration... migrations) {
            // Keeps every migration in the order given, duplicates included; Room keys them by
            // start and end version, so a later duplicate replaces an earlier one.
            mMigrations.addAll(Arrays.asList(migrations));
            return this;
        }

        public T build() {
            // Uses the binary name, so a nested database class gives Outer$Inner_Impl, while Room
            // builds Outer_Inner_Impl from the canonical name.
            String implName = mKlass.getName() + "_Impl";
            T database;
            try {
                database = mKlass.cast(Class.forName(implName).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot find implementation for " + mKlass.getName() + ". " + implName + " does not exist", e);
            }
            database.init(new DatabaseConfiguration(mContext, mName, new PlatformOpenHelperFactory(),
                    mCallbacks, mMigrations, mAllowMainThreadQueries));
            return database;
        }
    }

    public abstract static class Callback {
        public void onCreate(SupportSQLiteDatabase db) {
        }

        public void onOpen(SupportSQLiteDatabase db) {
        }
    }
}
