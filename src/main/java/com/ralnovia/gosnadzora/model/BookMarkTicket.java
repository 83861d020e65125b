/*
 * Builds one page of bookmarks as a ticket, where ticket n covers up to 20 bookmark rows starting
 * at (n - 1) * 20. Each row is resolved against the SE database for categories 0 to 3 or the PDD
 * database for StatsEntity.PDD_CATEGORY. Stale bookmarks are deleted, other categories are
 * skipped, and each kept question is paired with an unanswered SimpleAnswer.
 */
package com.ralnovia.gosnadzora.model;

import android.content.Context;

import com.ralnovia.gosnadzora.room.dao.BookmarkDao;
import com.ralnovia.gosnadzora.room.dao.PddDBDao;
import com.ralnovia.gosnadzora.room.dao.SEDBDao;
import com.ralnovia.gosnadzora.room.entity.BookmarkEntity;
import com.ralnovia.gosnadzora.room.entity.PddDBEntity;
import com.ralnovia.gosnadzora.room.entity.StatsEntity;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

import java.util.List;

public class BookMarkTicket extends Ticket {
    public BookMarkTicket(Context context, int numberTicket, boolean bJumble) {
        // The superclass gets category 0; each question instead takes its bookmark's category
        // below.
        super(context, numberTicket, (byte) 0, bJumble);
    }

    @Override
    public void create() {
        BookmarkDao bookmarkDao = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        // Fetches only when the page start lies inside the bookmark count: with 45 bookmarks,
        // ticket 3 starts at 40 and gets 5 rows, while ticket 4 starts at 60 and stays empty.
        if (bookmarkDao.getBookMarkCount() > (numberTicket - 1) * 20) {
            List<BookmarkEntity> bookmarkEntities = bookmarkDao.getBookMarkList((numberTicket - 1) * 20, 20);
            if (bookmarkEntities != null) {
                questionAmount = bookmarkEntities.size();
                SEDBDao seDao = null;
                PddDBDao pddDBDao = null;
                PddDBEntity pddDBEntity;
                // Numbered by kept questions only, so deleted or skipped rows leave no gaps.
                int numberQuestion = 0;
                for (int idx = 0; idx < questionAmount; idx++) {
                    BookmarkEntity bookmarkEntity = bookmarkEntities.get(idx);
                    int ticketNum = bookmarkEntity.TicketNum;
                    int questionNum = bookmarkEntity.QuestionNum;
                    int cat = bookmarkEntity.Category;
                    pddDBEntity = null;
                    boolean bTrain = cat == 0;
                    boolean bConductor = cat == 1;
                    boolean bGovernment = cat == 2;
                    boolean bInspector = cat == 3;
                    if (cat <= 3 && cat >= 0) {
                        if (seDao == null)
                            seDao = DatabaseSingletone.getSeDatabase().seDBDao();
                        pddDBEntity = seDao.readItem(ticketNum, questionNum, bTrain, bConductor, bGovernment, bInspector);
                    } else if (cat == StatsEntity.PDD_CATEGORY) {
                        if (pddDBDao == null)
                            pddDBDao = DatabaseSingletone.getPddDatabase().pddDBDao();
                        pddDBEntity = pddDBDao.readItem(ticketNum, questionNum);
                    } else
                        continue;
                    // The bookmarked question no longer exists, so its bookmark row is removed and
                    // no question is added.
                    if (pddDBEntity == null)
                        bookmarkDao.deleteBookMark(ticketNum, questionNum, (byte)cat);
                    else {
                        numberQuestion+=1;
                        SimpleQuestion simpleQuestion = new SimpleQuestion(numberTicket, numberQuestion, pddDBEntity);
                        simpleQuestion.setBookMark(true);
                        simpleQuestion.setCategory((byte)cat);
                        if (jumble)
                            simpleQuestion.jumble();
                        questions.add(simpleQuestion);
                        SimpleAnswer simpleAnswer = new SimpleAnswer(numberTicket, numberQuestion, 0);
                        answers.add(simpleAnswer);
                    }
                }
                bookmarkEntities.clear();
            }
        }
    }
}
