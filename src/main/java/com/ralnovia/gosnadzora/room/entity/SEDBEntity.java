/*
 * Row for the OperationQuestions table: every PddDBEntity column plus four integer columns A1 to
 * A4.
 */
package com.ralnovia.gosnadzora.room.entity;

import android.arch.persistence.room.Entity;

@Entity(tableName = "OperationQuestions")
public class SEDBEntity extends PddDBEntity {
    public int A1;
    public int A2;
    public int A3;
    public int A4;
}
