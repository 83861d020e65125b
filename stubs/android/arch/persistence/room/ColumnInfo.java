// Stand-in for Room's @ColumnInfo annotation (android.arch.persistence.room); read by no one.
package android.arch.persistence.room;

public @interface ColumnInfo {
    /**
     * Required here; the real name element has a default.
     */
    String name();
}
