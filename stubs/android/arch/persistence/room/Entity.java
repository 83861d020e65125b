// Stand-in for Room's @Entity annotation (android.arch.persistence.room); read by no one, the schemas are hand-written.
package android.arch.persistence.room;

public @interface Entity {
    String tableName();
}
