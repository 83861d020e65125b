/*
 * Backs StatsDao's abstract queries with SQL over the Statistic table. The two writes, writeItem
 * and clearStatistic, reuse SharedSQLiteStatement objects created once in the constructor, and
 * each runs its UPDATE inside a transaction. The two reads take a pooled RoomSQLiteQuery per call
 * and map cursor rows into StatsEntity objects. saveResult, inherited from StatsDao, calls
 * readItem and then writeItem here.
 */
package com.ralnovia.gosnadzora.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralnovia.gosnadzora.room.entity.StatsEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class StatsDao_Impl extends StatsDao {
  private final RoomDatabase __db;

  /**
   * Reusable UPDATE statement for writeItem. Each acquire must be paired with a release so the
   * shared statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfWriteItem;

  private final SharedSQLiteStatement __preparedStmtOfClearStatistic;

  public StatsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The SQL sets columns in the order MaxError, MinError, SumTry, SumError, then filters on
    // NumTicket and Category. Binding in writeItem follows this order, not the method's parameter
    // order.
    __preparedStmtOfWriteItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Statistic SET MaxError = ?, MinError = ?, SumTry = ?, SumError = ? WHERE NumTicket = ? AND Category = ?";
        return _query;
      }
    };
    __preparedStmtOfClearStatistic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Statistic SET MaxError=0, MinError=0, SumTry=0, SumError=0 WHERE Category = ?";
        return _query;
      }
    };
  }

  @Override
  public void writeItem(int numTicket, int maxError, int minError, int sumError, int sumTry,
      int category) {
    // The statement is acquired before the transaction starts and released in finally only after
    // the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfWriteItem.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, maxError);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, minError);
      _argIndex = 3;
      // sumTry goes to placeholder 3 and sumError to placeholder 4, which is the reverse of their
      // order in the method signature. Swapping them would store tries as errors.
      _stmt.bindLong(_argIndex, sumTry);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, sumError);
      _argIndex = 5;
      _stmt.bindLong(_argIndex, numTicket);
      _argIndex = 6;
      _stmt.bindLong(_argIndex, category);
      // The count of affected rows is ignored. It is 0 when no row exists for the ticket and
      // category.
      _stmt.executeUpdateDelete();
      // Marking success makes endTransaction commit. If executeUpdateDelete throws, this line is
      // skipped and endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfWriteItem.release(_stmt);
    }
  }

  @Override
  public void clearStatistic(int category) {
    // Same acquire, transaction and release pattern as writeItem, with the category as the only
    // bound value.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearStatistic.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, category);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearStatistic.release(_stmt);
    }
  }

  /**
   * The SQL has no LIMIT, so when several rows share ticket and category, moveToFirst picks
   * whichever row SQLite returns first.
   */
  @Override
  public StatsEntity readItem(int numTicket, int category) {
    final String _sql = "SELECT * FROM Statistic WHERE NumTicket = ? AND Category = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, numTicket);
    _argIndex = 2;
    _statement.bindLong(_argIndex, category);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are resolved by name, and getColumnIndexOrThrow throws if any is missing; the
      // finally block still frees the cursor and statement.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfNumTicket = _cursor.getColumnIndexOrThrow("NumTicket");
      final int _cursorIndexOfMaxError = _cursor.getColumnIndexOrThrow("MaxError");
      final int _cursorIndexOfMinError = _cursor.getColumnIndexOrThrow("MinError");
      final int _cursorIndexOfSumTry = _cursor.getColumnIndexOrThrow("SumTry");
      final int _cursorIndexOfSumError = _cursor.getColumnIndexOrThrow("SumError");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("Category");
      final StatsEntity _result;
      // An empty result gives null, which StatsDao.saveResult does not check.
      if(_cursor.moveToFirst()) {
        _result = new StatsEntity();
        _result._id = _cursor.getInt(_cursorIndexOfId);
        _result.NumTicket = _cursor.getInt(_cursorIndexOfNumTicket);
        _result.MaxError = _cursor.getInt(_cursorIndexOfMaxError);
        _result.MinError = _cursor.getInt(_cursorIndexOfMinError);
        _result.SumTry = _cursor.getInt(_cursorIndexOfSumTry);
        _result.SumError = _cursor.getInt(_cursorIndexOfSumError);
        _result.Category = _cursor.getInt(_cursorIndexOfCategory);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all rows of one category ordered by NumTicket, or an empty list, never null, when
   * there are none.
   */
  @Override
  public List<StatsEntity> readArray(int category) {
    final String _sql = "SELECT * FROM Statistic WHERE Category = ? ORDER BY NumTicket";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfNumTicket = _cursor.getColumnIndexOrThrow("NumTicket");
      final int _cursorIndexOfMaxError = _cursor.getColumnIndexOrThrow("MaxError");
      final int _cursorIndexOfMinError = _cursor.getColumnIndexOrThrow("MinError");
      final int _cursorIndexOfSumTry = _cursor.getColumnIndexOrThrow("SumTry");
      final int _cursorIndexOfSumError = _cursor.getColumnIndexOrThrow("SumError");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("Category");
      // Presized from the row count. A new StatsEntity is filled for each row the loop visits.
      final List<StatsEntity> _result = new ArrayList<StatsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StatsEntity _item;
        _item = new StatsEntity();
        _item._id = _cursor.getInt(_cursorIndexOfId);
        _item.NumTicket = _cursor.getInt(_cursorIndexOfNumTicket);
        _item.MaxError = _cursor.getInt(_cursorIndexOfMaxError);
        _item.MinError = _cursor.getInt(_cursorIndexOfMinError);
        _item.SumTry = _cursor.getInt(_cursorIndexOfSumTry);
        _item.SumError = _cursor.getInt(_cursorIndexOfSumError);
        _item.Category = _cursor.getInt(_cursorIndexOfCategory);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the query goes back to Room's pool, on both normal return
      // and exception.
      _cursor.close();
      _statement.release();
    }
  }
}
