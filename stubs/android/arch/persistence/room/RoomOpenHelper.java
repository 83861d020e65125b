// Stand-in for Room's RoomOpenHelper (android.arch.persistence.room): creates, migrates and checks the schema identity.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.migration.Migration;
import android.database.Cursor;

public class RoomOpenHelper extends SupportSQLiteOpenHelper.Callback {
    private final DatabaseConfiguration mConfiguration;
    private final Delegate mDelegate;
    private final String mIdentityHash;
    private final String mLegacyHash;

    public RoomOpenHelper(DatabaseConfiguration configuration, Delegate delegate, String identityHash, String legacyHash) {
        super(delegate.version);
        mConfiguration = configuration;
        mDelegate = delegate;
        mIdentityHash = identityHash;
        mLegacyHash = legacyHash;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        mDelegate.createAllTables(db);
        writeIdentityHash(db);
        mDelegate.onCreate(db);
    }

    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the builder's migrations step by step; a gap in the path fails instead of losing data.
        int version = oldVersion;
        while (version < newVersion) {
            Migration step = null;
            for (Migration m : mConfiguration.migrations) {
                // Takes the first listed migration that starts at the current version and stays
                // within the target, so the order of addMigrations decides the path; Room instead
                // takes, from each version, the step that reaches the highest version not beyond
                // the target.
                if (m.startVersion == version && m.endVersion <= newVersion) {
                    step = m;
                    break;
                }
            }
            if (step == null) {
                throw new IllegalStateException("A migration from " + version + " to " + newVersion
                        + " is necessary for " + mConfiguration.name + ", but none was added to the builder.");
            }
            step.migrate(db);
            version = step.endVersion;
        }
        mDelegate.validateMigration(db);
        writeIdentityHash(db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        String hash = null;
        Cursor c = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = 'room_master_table'");
        boolean hasMaster = c.moveToFirst();
        c.close();
        if (hasMaster) {
            c = db.query("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1");
            if (c.moveToFirst()) {
                hash = c.getString(0);
            }
            c.close();
        }
        if (!mIdentityHash.equals(hash) && !mLegacyHash.equals(hash)) {
            throw new IllegalStateException("Room cannot verify the data integrity of " + mConfiguration.name
                    + ": the schema changed but the version number did not (found identity hash " + hash + ").");
        }
        mDelegate.onOpen(db);
    }

    private void writeIdentityHash(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{mIdentityHash});
    }

    public abstract static class Delegate {
        public final int version;

        public Delegate(int version) {
            this.version = version;
        }

        protected abstract void createAllTables(SupportSQLiteDatabase db);

        protected abstract void dropAllTables(SupportSQLiteDatabase db);

        protected abstract void onCreate(SupportSQLiteDatabase db);

        protected abstract void onOpen(SupportSQLiteDatabase db);

        protected abstract void validateMigration(SupportSQLiteDatabase db);
    }
}
