/*
 * Builds a 20-question exam from the PDD database. Slot k takes question k of a ticket chosen at
 * random from 1 to 50. The exam is always jumbled, and each slot gets a bookmark flag and an
 * unanswered SimpleAnswer.
 */
package com.ralnovia.gosnadzora.model;

import android.content.Context;

import com.ralnovia.gosnadzora.room.dao.BookmarkDao;
import com.ralnovia.gosnadzora.room.dao.PddDBDao;
import com.ralnovia.gosnadzora.room.entity.PddDBEntity;
import com.ralnovia.gosnadzora.room.entity.StatsEntity;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

import java.util.Random;

public class PDDExamTicket extends Ticket {
    public PDDExamTicket(Context context) {
        super(context, 0, StatsEntity.PDD_CATEGORY, true);
    }

    @Override
    public void create() {
        PddDBDao pddDBDao = DatabaseSingletone.getPddDatabase().pddDBDao();
        BookmarkDao bookmarkDao = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        Random random = new Random();
        questionAmount = 20;
        for (int idx = 0; idx < questionAmount; idx++) {
            // This local shadows the ticket's own number 0, so each question and answer records
            // its source ticket; idx 3 might read question 4 of ticket 17.
            int numberTicket = random.nextInt(50) + 1;
            PddDBEntity pddDBEntity = pddDBDao.readItem(numberTicket,idx+1);
            SimpleQuestion simpleQuestion = new SimpleQuestion(numberTicket, idx+1, pddDBEntity);
            if (jumble)
                simpleQuestion.jumble();
            // The bookmark lookup uses the source ticket and question numbers with the PDD
            // category.
            if (bookmarkDao.isExist(numberTicket, idx + 1, category))
                simpleQuestion.setBookMark(true);
            simpleQuestion.setCategory(category);
            questions.add(simpleQuestion);
            SimpleAnswer simpleAnswer = new SimpleAnswer(numberTicket, idx + 1, 0);
            answers.add(simpleAnswer);
        }
    }
}
