/*
 * Implements the bookmark queries on a RoomDatabase with direct SQLite statement and cursor calls.
 * Writes (insert, delete one, delete all) each run in a transaction that is marked successful only
 * after the statement finishes, so an exception lets endTransaction roll it back. Reads acquire a
 * pooled RoomSQLiteQuery, bind arguments by 1-based index and copy cursor columns into
 * BookmarkEntity fields. The insertion adapter and both delete statements are built once in the
 * constructor and reused, and every cursor and statement is closed or released in a finally block.
 */
package com.ralnovia.gosnadzora.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.ralnovia.gosnadzora.room.entity.BookmarkEntity;

import java.util.ArrayList;
import java.util.List;

public class BookmarkDao_Impl extends BookmarkDao {
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT once; nullif(?, 0) sends a zero id as NULL so SQLite assigns the key,
   * while any other id is written as given and a clash aborts the insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBookmarkEntity;

  /**
   * Reusable statement: acquire hands it out and release must follow in the same call, as the
   * finally blocks below do.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBookMark;

  private final SharedSQLiteStatement __preparedStmtOfClearBookMark;

  public BookmarkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookmarkEntity = new EntityInsertionAdapter<BookmarkEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `BookMark`(`id`,`TicketNum`,`QuestionNum`,`Category`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookmarkEntity value) {
        // Bind positions follow the column list in createQuery: 1 id, 2 TicketNum, 3 QuestionNum,
        // 4 Category.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.TicketNum);
        stmt.bindLong(3, value.QuestionNum);
        stmt.bindLong(4, value.Category);
      }
    };
    this.__preparedStmtOfDeleteBookMark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BookMark WHERE TicketNum = ? AND QuestionNum = ? AND Category = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearBookMark = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BookMark";
        return _query;
      }
    };
  }

  @Override
  public void addBookMark(BookmarkEntity bookmarkEntity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookmarkEntity.insert(bookmarkEntity);
      __db.setTransactionSuccessful();
    } finally {
      // Rolls back unless setTransactionSuccessful ran, so a failed insert, for instance on a
      // duplicate id, leaves the table unchanged.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBookMark(int NumberTicket, int NumberQuestion, byte NumberCategory) {
    // Acquired before the transaction begins so the finally block can release it after
    // endTransaction whatever happens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBookMark.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, NumberTicket);
      _stmt.bindLong(2, NumberQuestion);
      _stmt.bindLong(3, NumberCategory);
      // Deleting no row is not an error, and the returned row count is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBookMark.release(_stmt);
    }
  }

  @Override
  public void clearBookMark() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearBookMark.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearBookMark.release(_stmt);
    }
  }

  @Override
  public int getBookMarkCount() {
    final String _sql = "SELECT count() FROM BookMark";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count() without GROUP BY yields one row, so the 0 fallback covers only an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isExist(int NumberTicket, int NumberQuestion, byte NumberCategory) {
    final String _sql = "SELECT CASE WHEN result > 0 THEN 1 ELSE 0 END FROM (SELECT count() as result FROM BookMark WHERE TicketNum = ? AND QuestionNum = ? AND Category = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, NumberTicket);
    _argIndex = 2;
    _statement.bindLong(_argIndex, NumberQuestion);
    _argIndex = 3;
    _statement.bindLong(_argIndex, NumberCategory);
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      // The query yields one row holding 1 or 0; two matching bookmarks give count 2, the CASE
      // turns that into 1, and _tmp != 0 makes true.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BookmarkEntity> getAll() {
    final String _sql = "SELECT * FROM BookMark";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTicketNum = _cursor.getColumnIndexOrThrow("TicketNum");
      final int _cursorIndexOfQuestionNum = _cursor.getColumnIndexOrThrow("QuestionNum");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("Category");
      // getCount presizes the list; rows come in table order since the query has no ORDER BY.
      final List<BookmarkEntity> _result = new ArrayList<BookmarkEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BookmarkEntity _item;
        _item = new BookmarkEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.TicketNum = _cursor.getInt(_cursorIndexOfTicketNum);
        _item.QuestionNum = _cursor.getInt(_cursorIndexOfQuestionNum);
        _item.Category = _cursor.getInt(_cursorIndexOfCategory);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BookmarkEntity> getBookMarkList(int offset, int maxSize) {
    final String _sql = "SELECT * FROM BookMark LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // LIMIT comes before OFFSET in the SQL, so maxSize binds to 1 and offset to 2; offset 20 with
    // maxSize 10 returns at most rows 21 to 30.
    _statement.bindLong(_argIndex, maxSize);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTicketNum = _cursor.getColumnIndexOrThrow("TicketNum");
      final int _cursorIndexOfQuestionNum = _cursor.getColumnIndexOrThrow("QuestionNum");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("Category");
      final List<BookmarkEntity> _result = new ArrayList<BookmarkEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BookmarkEntity _item;
        _item = new BookmarkEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.TicketNum = _cursor.getInt(_cursorIndexOfTicketNum);
        _item.QuestionNum = _cursor.getInt(_cursorIndexOfQuestionNum);
        _item.Category = _cursor.getInt(_cursorIndexOfCategory);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
