/*
 * Reads and writes bookmarks in the BookMark table, each identified by ticket number, question
 * number and category. Annotated abstract methods carry the SQL for inserting, deleting one or
 * all, counting, testing existence and paging, and the two concrete helpers build on them.
 * addBookMark with three numbers wraps them in an entity for the insert, while getBookMarkList
 * with an int array fetches every row and then picks rows by position.
 */
package com.ralnovia.gosnadzora.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.TypeConverters;

import com.ralnovia.gosnadzora.room.entity.BookmarkEntity;
import com.ralnovia.gosnadzora.room.util.RoomConverter;

import java.util.ArrayList;
import java.util.List;

/*Dao(Data Access Objects)*/
@Dao
public abstract class BookmarkDao {

    /*возвращает список закладок */
    public List<BookmarkEntity> getBookMarkList(int[] intList) {
        // Positions refer to the row order getAll returns, which has no ORDER BY; for intList {0,
        // 2} the first and third rows come back, and an index at or past the row count throws
        // IndexOutOfBoundsException.
        List<BookmarkEntity> allList = getAll();
        List<BookmarkEntity> temp = new ArrayList<>();
        for (int i = 0; i < intList.length; i++) temp.add(allList.get(intList[i]));
        return temp;
    }

    /*закладку добавить*/
    public void addBookMark(int NumberTicket, int NumberQuestion, byte NumberCategory){
        BookmarkEntity bookmarkEntity = new BookmarkEntity();
        bookmarkEntity.TicketNum = NumberTicket;
        bookmarkEntity.QuestionNum = NumberQuestion;
        bookmarkEntity.Category = NumberCategory;
        // Hands the filled entity to the @Insert overload, which writes it in its own transaction.
        addBookMark(bookmarkEntity);
    }

    /*БД запрос*/
    /*удалить все закладки*/
    @Query("DELETE FROM BookMark")
    public abstract void clearBookMark();
    /*запрос, что закладка уже существует*/
    @TypeConverters(RoomConverter.class)
    @Query("SELECT CASE WHEN result > 0 THEN 1 ELSE 0 END " +
            "FROM (SELECT count() as result FROM BookMark " +
            "WHERE TicketNum = :ticketNumber AND QuestionNum = :questionNumber " +
            "AND Category = :category)")
    public abstract boolean isExist(int ticketNumber, int questionNumber, byte category);
    /*удалить закладку*/
    @Query("DELETE FROM BookMark WHERE TicketNum = :ticketNumber " +
            "AND QuestionNum = :questionNumber " +
            "AND Category = :category")
    public abstract void deleteBookMark(int ticketNumber, int questionNumber, byte category);
    /*запрос всех закладок*/
    @Query("SELECT * FROM BookMark")
    public abstract List<BookmarkEntity> getAll();
    /* Запрос всех закладок с пределом и смещением на страницу пользователю записей возвращает*/
    @Query("SELECT * FROM BookMark LIMIT :maxSize OFFSET :offset")
    public abstract List<BookmarkEntity> getBookMarkList(int offset, int maxSize);
    /*получить количество всех закладок*/
    @Query("SELECT count() FROM BookMark")
    public abstract int getBookMarkCount();
    /*Добавление закладки*/
    @Insert
    public abstract void addBookMark(BookmarkEntity bookmarkEntity);
}
