// Stand-in for Room's DatabaseConfiguration (android.arch.persistence.room): what the builder hands to the database.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

import java.util.List;

public class DatabaseConfiguration {
    public final Context context;
    public final String name;
    public final SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory;
    final List<RoomDatabase.Callback> callbacks;
    /**
     * A plain list here; the library keeps migrations in a RoomDatabase.MigrationContainer.
     */
    final List<Migration> migrations;
    final boolean allowMainThreadQueries;

    DatabaseConfiguration(Context context, String name, SupportSQLiteOpenHelper.Factory factory,
                          List<RoomDatabase.Callback> callbacks, List<Migration> migrations,
                          boolean allowMainThreadQueries) {
        this.context = context;
        this.name = name;
        this.sqliteOpenHelperFactory = factory;
        this.callbacks = callbacks;
        this.migrations = migrations;
        this.allowMainThreadQueries = allowMainThreadQueries;
    }
}
