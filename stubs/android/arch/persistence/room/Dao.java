// Stand-in for Room's @Dao annotation (android.arch.persistence.room); marker only, the DAO implementations are hand-written.
package android.arch.persistence.room;

public @interface Dao {
}
