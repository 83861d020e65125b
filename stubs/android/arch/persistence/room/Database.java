// Stand-in for Room's @Database annotation (android.arch.persistence.room); read by no one, the _Impl classes are hand-written.
package android.arch.persistence.room;

public @interface Database {
    Class[] entities();

    int version();

    /**
     * Must be given here; the real exportSchema defaults to true.
     */
    boolean exportSchema();
}
