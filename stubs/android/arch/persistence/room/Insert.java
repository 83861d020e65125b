// Stand-in for Room's @Insert annotation (android.arch.persistence.room); marker only.
package android.arch.persistence.room;

public @interface Insert {
}
