/*
 * A Runnable that writes one question's bookmark flag to the bookmark database. It adds or deletes
 * the row keyed by the question's real ticket, its real number and its category.
 */
package com.ralnovia.gosnadzora.room.util;

import com.ralnovia.gosnadzora.model.SimpleQuestion;
import com.ralnovia.gosnadzora.room.dao.BookmarkDao;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

/**
 * Stores the question's bookmark state, keyed by its database ticket and number and its category.
 */
public class UpdateBookmarkBase implements Runnable {
    private final SimpleQuestion question;

    public UpdateBookmarkBase(SimpleQuestion question) {
        this.question = question;
    }

    @Override
    public void run() {
        BookmarkDao dao = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        int ticket = question.realNumberTicket;
        int number = question.realNumberQuestion;
        byte category = question.getCategory();
        // The flag is read when run executes, not at construction, so whatever the question holds
        // at that moment is what gets stored.
        if (question.isBookMark())
            dao.addBookMark(ticket, number, category);
        else
            dao.deleteBookMark(ticket, number, category);
    }
}
