/*
 * Reads question rows from the OperationQuestions table into SEDBEntity objects, matching a ticket
 * number and an exact combination of the four flag columns A1 to A4. readItem also matches a
 * question number and returns at most one entity, or null. readArray returns every matching row
 * ordered by Number. Both methods follow the same steps: take a pooled RoomSQLiteQuery, bind
 * arguments in placeholder order, resolve column indexes by name, copy each column into a new
 * entity, and close the cursor and release the statement in a finally block.
 */
package com.ralnovia.gosnadzora.room.dao;

import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ralnovia.gosnadzora.room.entity.SEDBEntity;
import com.ralnovia.gosnadzora.room.util.RoomConverter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SEDBDao_Impl implements SEDBDao {
  /**
   * Database that every query runs against; set once in the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Turns the four boolean flag arguments into integers for binding; one instance is shared by
   * both query methods.
   */
  private final RoomConverter __roomConverter = new RoomConverter();

  public SEDBDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Finds one question by ticket, question number and exact A1 to A4 flag values, and returns null
   * when no row matches. With LIMIT 1 and no ORDER BY, SQLite decides which row comes back when
   * several match.
   */
  @Override
  public SEDBEntity readItem(int ticketNumber, int questionNumber, boolean b1, boolean b2,
      boolean b3, boolean b4) {
    // The 6 passed to acquire must equal the number of ? placeholders. Bind indexes start at 1 and
    // follow placeholder order: ticket is 1, question number is 2, and b1 to b4 are 3 to 6.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM OperationQuestions WHERE Ticket = ? AND Number = ? AND A1 = ? AND A2 = ? AND A3 = ? AND A4 = ? Limit 1", 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ticketNumber);
    _argIndex = 2;
    _statement.bindLong(_argIndex, questionNumber);
    _argIndex = 3;
    // Each flag is compared with its A column as an integer, so the converter's output must match
    // how those columns are stored, or no row will match.
    _statement.bindLong(_argIndex, __roomConverter.boolToInt(b1));
    _argIndex = 4;
    _statement.bindLong(_argIndex, __roomConverter.boolToInt(b2));
    _argIndex = 5;
    _statement.bindLong(_argIndex, __roomConverter.boolToInt(b3));
    _argIndex = 6;
    _statement.bindLong(_argIndex, __roomConverter.boolToInt(b4));
    // The query runs here; everything after it is wrapped in try/finally so the cursor and the
    // pooled statement are freed even if mapping throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by name, so the column order of SELECT * does not matter.
      // getColumnIndexOrThrow throws if a column is missing, and the finally block still runs.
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
      // Column and field names differ here (AnswerTrue becomes trueAnswer, Image becomes
      // nameImage), so renaming either side means updating this mapping.
      final int _cursorIndexOfTrueAnswer = _cursor.getColumnIndexOrThrow("AnswerTrue");
      final int _cursorIndexOfNameImage = _cursor.getColumnIndexOrThrow("Image");
      final int _cursorIndexOfDiscrepancy = _cursor.getColumnIndexOrThrow("Discrepancy");
      final int _cursorIndexOfA1 = _cursor.getColumnIndexOrThrow("A1");
      final int _cursorIndexOfA2 = _cursor.getColumnIndexOrThrow("A2");
      final int _cursorIndexOfA3 = _cursor.getColumnIndexOrThrow("A3");
      final int _cursorIndexOfA4 = _cursor.getColumnIndexOrThrow("A4");
      final SEDBEntity _result;
      // moveToFirst returns false when the result is empty, which leads to the null branch.
      // Otherwise only the first row is read.
      if(_cursor.moveToFirst()) {
        _result = new SEDBEntity();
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
        _result.A1 = _cursor.getInt(_cursorIndexOfA1);
        _result.A2 = _cursor.getInt(_cursorIndexOfA2);
        _result.A3 = _cursor.getInt(_cursorIndexOfA3);
        _result.A4 = _cursor.getInt(_cursorIndexOfA4);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before release hands the query object back to Room's pool. After
      // release, _statement must not be used again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every question of one ticket whose four flags match exactly, sorted by Number. It does
   * not filter by question number, and it returns an empty list, not null, when nothing matches.
   */
  @Override
  public List<SEDBEntity> readArray(int ticketNumber, boolean b1, boolean b2, boolean b3,
      boolean b4) {
    // Five placeholders: ticket at index 1, then the converted flags b1 to b4 at indexes 2 to 5.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM OperationQuestions WHERE Ticket = ? AND A1 = ? AND A2 = ? AND A3 = ? AND A4 = ? ORDER BY Number", 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ticketNumber);
    _argIndex = 2;
    _statement.bindLong(_argIndex, __roomConverter.boolToInt(b1));
    _argIndex = 3;
    _statement.bindLong(_argIndex, __roomConverter.boolToInt(b2));
    _argIndex = 4;
    _statement.bindLong(_argIndex, __roomConverter.boolToInt(b3));
    _argIndex = 5;
    _statement.bindLong(_argIndex, __roomConverter.boolToInt(b4));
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
      final int _cursorIndexOfA1 = _cursor.getColumnIndexOrThrow("A1");
      final int _cursorIndexOfA2 = _cursor.getColumnIndexOrThrow("A2");
      final int _cursorIndexOfA3 = _cursor.getColumnIndexOrThrow("A3");
      final int _cursorIndexOfA4 = _cursor.getColumnIndexOrThrow("A4");
      // The list is presized from the row count, so adding one entity per row never has to grow
      // it.
      final List<SEDBEntity> _result = new ArrayList<SEDBEntity>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one. The loop
      // stops after the last row, and it never runs for an empty result.
      while(_cursor.moveToNext()) {
        final SEDBEntity _item;
        // A new entity is built for each row, so list elements never share fields.
        _item = new SEDBEntity();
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
        _item.A1 = _cursor.getInt(_cursorIndexOfA1);
        _item.A2 = _cursor.getInt(_cursorIndexOfA2);
        _item.A3 = _cursor.getInt(_cursorIndexOfA3);
        _item.A4 = _cursor.getInt(_cursorIndexOfA4);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
