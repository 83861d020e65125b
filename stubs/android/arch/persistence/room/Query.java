// Stand-in for Room's @Query annotation (android.arch.persistence.room); read by no one, the SQL is in the DAO implementations.
package android.arch.persistence.room;

public @interface Query {
    String value();
}
