/*
 * Reads PDD questions by ticket: readArray returns a ticket's questions ordered by Number,
 * readItem one question by ticket and number, or null when none matches.
 */
package com.ralnovia.gosnadzora.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.ralnovia.gosnadzora.room.entity.PddDBEntity;

import java.util.List;

/*Dao(Data Access Objects)*/
@Dao
public interface PddDBDao {

    @Query("SELECT * FROM PDD WHERE Ticket = :numTicket ORDER BY Number")
    List<PddDBEntity> readArray(int numTicket);

    @Query("SELECT * FROM PDD WHERE Ticket = :numTicket AND Number = :numQuestion Limit 1")
    PddDBEntity readItem(int numTicket, int numQuestion);
}
