/*
 * Builds a fixed ticket from the PDD database: each row read for the ticket number becomes a
 * question numbered from 1, bookmarked when a bookmark exists for that ticket, question and
 * StatsEntity.PDD_CATEGORY, and paired with an unanswered SimpleAnswer.
 */
package com.ralnovia.gosnadzora.model;

import android.content.Context;

import com.ralnovia.gosnadzora.room.dao.BookmarkDao;
import com.ralnovia.gosnadzora.room.dao.PddDBDao;
import com.ralnovia.gosnadzora.room.entity.PddDBEntity;
import com.ralnovia.gosnadzora.room.entity.StatsEntity;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

import java.util.List;

public class DividedPDDTicket extends Ticket {
    public DividedPDDTicket(Context context, int numberTicket, boolean bJumble) {
        // Fixing the category to StatsEntity.PDD_CATEGORY makes it both the bookmark lookup key
        // and each question's category.
        super(context, numberTicket, StatsEntity.PDD_CATEGORY, bJumble);
    }

    @Override
    public void create() {
        PddDBDao pddDBDao = DatabaseSingletone.getPddDatabase().pddDBDao();
        BookmarkDao bookmarkDao = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        List<PddDBEntity> pddDBEntities = pddDBDao.readArray(numberTicket);
        // An empty result leaves the ticket with no questions.
        for (int idx = 0; idx < pddDBEntities.size(); idx++) {
            SimpleQuestion simpleQuestion = new SimpleQuestion(numberTicket, idx+1, pddDBEntities.get(idx));
            if (jumble)
                simpleQuestion.jumble();
            if (bookmarkDao.isExist(numberTicket, idx + 1, category))
                simpleQuestion.setBookMark(true);
            simpleQuestion.setCategory(category);
            questions.add(simpleQuestion);
            SimpleAnswer simpleAnswer = new SimpleAnswer(numberTicket, idx + 1, 0);
            answers.add(simpleAnswer);
        }
    }
}
