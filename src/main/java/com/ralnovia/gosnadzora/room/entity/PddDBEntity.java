/*
 * Room row for the PDD question table: one question with its ticket and number, its text, up to
 * six answer texts, the AnswerTrue value, an optional image name and a commentary.
 */
package com.ralnovia.gosnadzora.room.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity(tableName = "PDD")
public class PddDBEntity {
    @PrimaryKey
    @ColumnInfo(name = "_id")
    public int id;
    @ColumnInfo(name = "Ticket")
    public int realTicketNumber;
    @ColumnInfo(name = "Number")
    public int realQuestionNumber;
    @ColumnInfo(name = "TextQuestion")
    @NonNull
    public String textQuestion;
    @ColumnInfo(name = "AnswerTrue")
    public int trueAnswer;
    @NonNull
    public String Answer1;
    @NonNull
    public String Answer2;
    /**
     * Only the first two answers are marked non-null; Answer3 to Answer6 may be null when a
     * question has fewer choices.
     */
    public String Answer3;
    public String Answer4;
    public String Answer5;
    public String Answer6;
    @ColumnInfo(name = "Image")
    public String nameImage;
    public String Commentary;
    public int Discrepancy;
}
