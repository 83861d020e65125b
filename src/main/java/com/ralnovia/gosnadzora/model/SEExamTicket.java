/*
 * Builds a random exam for one SE category, whose size depends on the category: 8 slots for
 * category 0, 6 for category 2 and 5 otherwise. Questions come from 32 tickets for category 2 and
 * 45 for the rest. Each slot draws its ticket and question independently, so repeats are possible,
 * and each gets an unanswered SimpleAnswer.
 */
package com.ralnovia.gosnadzora.model;

import android.content.Context;

import com.ralnovia.gosnadzora.room.dao.BookmarkDao;
import com.ralnovia.gosnadzora.room.dao.SEDBDao;
import com.ralnovia.gosnadzora.room.entity.SEDBEntity;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

import java.util.Random;

public class SEExamTicket extends Ticket {
    public SEExamTicket(Context context, byte category) {
        super(context, 0, category, true);
    }

    @Override
    public void create() {
        // Categories above 3 fall back to 0 before any query or size is chosen.
        if (category > 3)
            category = 0;
        SEDBDao seDao = getDbDao();
        BookmarkDao bookmarkDao = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        Random random = new Random();
        int ticketAmount = getTicketAmount();
        questionAmount = getQuestionAmount();
        boolean bTrain = category == 0;
        boolean bConductor = category == 1;
        boolean bGovernment = category == 2;
        boolean bInspector = category == 3;
        for (int idx = 0; idx < questionAmount; idx++) {
            int numberTicket = random.nextInt(ticketAmount) + 1;
            // Draws from 1 to questionAmount; for category 1 each slot reads question 1..5 of
            // ticket 1..45.
            int numberQuestion = random.nextInt(questionAmount) + 1;
            SEDBEntity seDBEntity = seDao.readItem(numberTicket, numberQuestion, bTrain, bConductor, bGovernment, bInspector);
            // The question is numbered by its exam position idx + 1, while the bookmark lookup
            // below uses the drawn source question number.
            SimpleQuestion simpleQuestion = new SimpleQuestion(numberTicket, idx+1, seDBEntity);
            if (jumble)
                simpleQuestion.jumble();
            if (bookmarkDao.isExist(numberTicket, numberQuestion, category))
                simpleQuestion.setBookMark(true);
            simpleQuestion.setCategory(category);
            questions.add(simpleQuestion);
            SimpleAnswer simpleAnswer = new SimpleAnswer(numberTicket, idx + 1, 0);
            answers.add(simpleAnswer);
        }
    }

    /**
     * Protected so that a subclass can supply another DAO, ticket count or question count.
     */
    protected SEDBDao getDbDao() {
            return DatabaseSingletone.getSeDatabase().seDBDao();
    }

    protected int getTicketAmount() {
        return category == 2 ? 32 : 45;
    }

    protected int getQuestionAmount() {
        switch (category) {
            case 0:
                return 8;
            case 2:
                return 6;
            default:
                return 5;
        }
    }
}
