package com.ralnovia.gosnadzora.room.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * Rows are stored in the BookMark table.
 */
@Entity(tableName = "BookMark")
public class BookmarkEntity {
    /**
     * Zero id lets Room assign a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    @NonNull
    public int TicketNum;
    @NonNull
    public int QuestionNum;
    @NonNull
    public int Category;

}
