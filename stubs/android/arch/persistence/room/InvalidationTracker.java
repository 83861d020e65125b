// Stand-in for Room's InvalidationTracker (android.arch.persistence.room): kept by the database, nothing observes tables.
package android.arch.persistence.room;

public class InvalidationTracker {
    /**
     * Table names are ignored; Room's tracker watches them for changes.
     */
    public InvalidationTracker(RoomDatabase database, String... tableNames) {
    }
}
