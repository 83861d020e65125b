// Stand-in for Room's @PrimaryKey annotation (android.arch.persistence.room); read by no one.
package android.arch.persistence.room;

public @interface PrimaryKey {
    boolean autoGenerate() default false;
}
