// Stand-in for Room's @Ignore annotation (android.arch.persistence.room); marker only.
package android.arch.persistence.room;

public @interface Ignore {
}
