/*
 * Room row holding one ticket's counters in the Statistic table, with byte constants naming
 * Category values 0 to 4.
 */
package com.ralnovia.gosnadzora.room.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "Statistic")
public class StatsEntity {
    @PrimaryKey(autoGenerate = true)
    public int _id;
    public int NumTicket; //1-45 (1-50 for PDD category)
    public int MaxError;
    public int MinError;
    public int SumTry;
    public int SumError;
    public int Category;
    @Ignore
    public static final byte A1_CATEGORY = 0;
    @Ignore
    public static final byte A2_CATEGORY = 1;
    @Ignore
    public static final byte A3_CATEGORY = 2;
    @Ignore
    public static final byte A4_CATEGORY = 3;
    @Ignore
    public static final byte PDD_CATEGORY = 4;

}
