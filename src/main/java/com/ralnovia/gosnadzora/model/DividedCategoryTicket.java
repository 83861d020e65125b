/*
 * Builds a fixed ticket of one SE category from 0 to 3. Each row the SE database returns for the
 * ticket number becomes a question numbered from 1 and is paired with an unanswered SimpleAnswer.
 * A question is flagged when a bookmark exists for that ticket, question and category.
 */
package com.ralnovia.gosnadzora.model;

import android.content.Context;

import com.ralnovia.gosnadzora.room.dao.BookmarkDao;
import com.ralnovia.gosnadzora.room.dao.SEDBDao;
import com.ralnovia.gosnadzora.room.entity.SEDBEntity;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

import java.util.List;

public class DividedCategoryTicket extends Ticket {
    public DividedCategoryTicket(Context context, int numberTicket, byte category, boolean bJumble) {
        super(context, numberTicket, category, bJumble);
    }

    private SEDBDao getExpDBDao(byte category) {
        return DatabaseSingletone.getSeDatabase().seDBDao();
    }
    private List<SEDBEntity> getExpDBEntities(SEDBDao seDao, int numberTicket, byte category) {
        // Exactly one flag is true for a category from 0 to 3; for any other value all four are
        // false.
        return seDao.readArray(numberTicket, category == 0, category == 1, category == 2, category == 3);
    }

    @Override
    public void create() {
        SEDBDao seDao = getExpDBDao(category);
        BookmarkDao bookmarkDao = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        List<SEDBEntity> expDBEntities = getExpDBEntities(seDao, numberTicket, category);
        for (int idx = 0; idx < expDBEntities.size(); idx++) {
            SimpleQuestion simpleQuestion = new SimpleQuestion(numberTicket, idx+1, expDBEntities.get(idx));
            if (jumble)
                simpleQuestion.jumble();
            // The lookup key is the ticket, position idx + 1 and category, matching the question's
            // own numbering.
            if (bookmarkDao.isExist(numberTicket, idx + 1, category))
                simpleQuestion.setBookMark(true);
            simpleQuestion.setCategory(category);
            questions.add(simpleQuestion);
            SimpleAnswer simpleAnswer = new SimpleAnswer(numberTicket, idx + 1, 0);
            answers.add(simpleAnswer);
        }
    }
}
