/*
 * Reads operation questions filtered by ticket and four boolean flags A1 to A4, each of which must
 * equal the stored value, so every flag combination selects its own subset; readArray returns
 * matches in Number order and readItem returns one question or null.
 */
package com.ralnovia.gosnadzora.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.TypeConverters;

import com.ralnovia.gosnadzora.room.entity.SEDBEntity;
import com.ralnovia.gosnadzora.room.util.RoomConverter;

import java.util.List;

/*Dao(Data Access Objects)*/
@Dao
public interface SEDBDao {

    @TypeConverters(RoomConverter.class)
    @Query("SELECT * FROM OperationQuestions WHERE Ticket = :numTicket AND A1 = :A1 " +
            "AND A2 = :A2 AND A3 = :A3 AND A4 = :A4 ORDER BY Number")
    List<SEDBEntity> readArray(int numTicket, boolean A1, boolean A2, boolean A3, boolean A4);

    @TypeConverters(RoomConverter.class)
    @Query("SELECT * FROM OperationQuestions WHERE Ticket = :numTicket AND Number = :numQuestion " +
            "AND A1 = :A1 AND A2 = :A2 AND A3 = :A3 AND A4 = :A4 Limit 1")
    SEDBEntity readItem(int numTicket, int numQuestion, boolean A1, boolean A2, boolean A3, boolean A4);
}
