/*
 * Runs the two PDD question lookups on a RoomDatabase. Each binds the ticket (and question) number
 * into a pooled RoomSQLiteQuery, resolves fourteen column indexes by name and copies each row into
 * a PddDBEntity, closing the cursor and releasing the statement in finally. readItem builds at
 * most one entity and returns null when nothing matches, while readArray collects every row of the
 * ticket in Number order and returns an empty list for none.
 */
package com.ralnovia.gosnadzora.room.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ralnovia.gosnadzora.room.entity.PddDBEntity;

import java.util.ArrayList;
import java.util.List;

public class PddDBDao_Impl implements PddDBDao {
  /**
   * Supplied by the caller; every query here runs through it.
   */
  private final RoomDatabase __db;

  public PddDBDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public PddDBEntity readItem(int numTicket, int numQuestion) {
    final String _sql = "SELECT * FROM PDD WHERE Ticket = ? AND Number = ? Limit 1";
    // Two arguments: 1 is the ticket and 2 the question number, in the order they appear in the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, numTicket);
    _argIndex = 2;
    _statement.bindLong(_argIndex, numQuestion);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so the mapping does not depend on table column order; a
      // missing column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      // Column names differ from field names: Ticket feeds realTicketNumber and Number feeds
      // realQuestionNumber.
      final int _cursorIndexOfRealTicketNumber = _cursor.getColumnIndexOrThrow("Ticket");
      final int _cursorIndexOfRealQuestionNumber = _cursor.getColumnIndexOrThrow("Number");
      final int _cursorIndexOfTextQuestion = _cursor.getColumnIndexOrThrow("TextQuestion");
      final int _cursorIndexOfCommentary = _cursor.getColumnIndexOrThrow("Commentary");
      final int _cursorIndexOfAnswer1 = _cursor.getColumnIndexOrThrow("Answer1");
      final int _cursorIndexOfAnswer2 = _cursor.getColumnIndexOrThrow("Answer2");
      final int _cursorIndexOfAnswer3 = _cursor.getColumnIndexOrThrow("Answer3");
      final int _cursorIndexOfAnswer4 = _cursor.getColumnIndexOrThrow("Answer4");
      final int _cursorIndexOfAnswer5 = _cursor.getColumnIndexOrThrow("Answer5");
      final int _cursorIndexOfAnswer6 = _cursor.getColumnIndexOrThrow("Answer6");
      // AnswerTrue feeds trueAnswer as an int and Image feeds nameImage as text.
      final int _cursorIndexOfTrueAnswer = _cursor.getColumnIndexOrThrow("AnswerTrue");
      final int _cursorIndexOfNameImage = _cursor.getColumnIndexOrThrow("Image");
      final int _cursorIndexOfDiscrepancy = _cursor.getColumnIndexOrThrow("Discrepancy");
      final PddDBEntity _result;
      // Limit 1 leaves at most one row; for ticket 3, question 5 with no stored row, moveToFirst
      // fails and null is returned.
      if(_cursor.moveToFirst()) {
        _result = new PddDBEntity();
        // _id is read with getInt, so ids are handled as 32-bit values here.
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.realTicketNumber = _cursor.getInt(_cursorIndexOfRealTicketNumber);
        _result.realQuestionNumber = _cursor.getInt(_cursorIndexOfRealQuestionNumber);
        _result.textQuestion = _cursor.getString(_cursorIndexOfTextQuestion);
        _result.Commentary = _cursor.getString(_cursorIndexOfCommentary);
        _result.Answer1 = _cursor.getString(_cursorIndexOfAnswer1);
        _result.Answer2 = _cursor.getString(_cursorIndexOfAnswer2);
        _result.Answer3 = _cursor.getString(_cursorIndexOfAnswer3);
        _result.Answer4 = _cursor.getString(_cursorIndexOfAnswer4);
        _result.Answer5 = _cursor.getString(_cursorIndexOfAnswer5);
        _result.Answer6 = _cursor.getString(_cursorIndexOfAnswer6);
        _result.trueAnswer = _cursor.getInt(_cursorIndexOfTrueAnswer);
        _result.nameImage = _cursor.getString(_cursorIndexOfNameImage);
        _result.Discrepancy = _cursor.getInt(_cursorIndexOfDiscrepancy);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so the pooled query goes back only
      // after its results are no longer read.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PddDBEntity> readArray(int numTicket) {
    final String _sql = "SELECT * FROM PDD WHERE Ticket = ? ORDER BY Number";
    // One argument, the ticket; ORDER BY Number returns questions in ascending question number, so
    // question 1 comes before 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, numTicket);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfRealTicketNumber = _cursor.getColumnIndexOrThrow("Ticket");
      final int _cursorIndexOfRealQuestionNumber = _cursor.getColumnIndexOrThrow("Number");
      final int _cursorIndexOfTextQuestion = _cursor.getColumnIndexOrThrow("TextQuestion");
      final int _cursorIndexOfCommentary = _cursor.getColumnIndexOrThrow("Commentary");
      final int _cursorIndexOfAnswer1 = _cursor.getColumnIndexOrThrow("Answer1");
      final int _cursorIndexOfAnswer2 = _cursor.getColumnIndexOrThrow("Answer2");
      final int _cursorIndexOfAnswer3 = _cursor.getColumnIndexOrThrow("Answer3");
      final int _cursorIndexOfAnswer4 = _cursor.getColumnIndexOrThrow("Answer4");
      final int _cursorIndexOfAnswer5 = _cursor.getColumnIndexOrThrow("Answer5");
      final int _cursorIndexOfAnswer6 = _cursor.getColumnIndexOrThrow("Answer6");
      final int _cursorIndexOfTrueAnswer = _cursor.getColumnIndexOrThrow("AnswerTrue");
      final int _cursorIndexOfNameImage = _cursor.getColumnIndexOrThrow("Image");
      final int _cursorIndexOfDiscrepancy = _cursor.getColumnIndexOrThrow("Discrepancy");
      // getCount presizes the list; a ticket with no questions yields an empty list, not null.
      final List<PddDBEntity> _result = new ArrayList<PddDBEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so each pass maps exactly one row.
      while(_cursor.moveToNext()) {
        final PddDBEntity _item;
        _item = new PddDBEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.realTicketNumber = _cursor.getInt(_cursorIndexOfRealTicketNumber);
        _item.realQuestionNumber = _cursor.getInt(_cursorIndexOfRealQuestionNumber);
        _item.textQuestion = _cursor.getString(_cursorIndexOfTextQuestion);
        _item.Commentary = _cursor.getString(_cursorIndexOfCommentary);
        _item.Answer1 = _cursor.getString(_cursorIndexOfAnswer1);
        _item.Answer2 = _cursor.getString(_cursorIndexOfAnswer2);
        _item.Answer3 = _cursor.getString(_cursorIndexOfAnswer3);
        _item.Answer4 = _cursor.getString(_cursorIndexOfAnswer4);
        _item.Answer5 = _cursor.getString(_cursorIndexOfAnswer5);
        _item.Answer6 = _cursor.getString(_cursorIndexOfAnswer6);
        _item.trueAnswer = _cursor.getInt(_cursorIndexOfTrueAnswer);
        _item.nameImage = _cursor.getString(_cursorIndexOfNameImage);
        _item.Discrepancy = _cursor.getInt(_cursorIndexOfDiscrepancy);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
