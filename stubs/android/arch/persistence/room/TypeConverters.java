// Stand-in for Room's @TypeConverters annotation (android.arch.persistence.room); read by no one.
package android.arch.persistence.room;

public @interface TypeConverters {
    Class<?>[] value();
}
