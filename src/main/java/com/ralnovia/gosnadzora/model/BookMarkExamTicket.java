/*
 * Builds an exam from up to 20 randomly chosen bookmarks of any category. getBookMarkQuestions
 * picks distinct random bookmark rows. create resolves each row to its question in the SE database
 * for categories 0 to 3, or in the PDD database for StatsEntity.PDD_CATEGORY. Bookmarks whose
 * question no longer resolves are deleted, rows of other categories are skipped, and each kept
 * question is paired with an unanswered SimpleAnswer.
 */
package com.ralnovia.gosnadzora.model;

import android.content.Context;
import android.util.SparseIntArray;

import com.ralnovia.gosnadzora.room.dao.BookmarkDao;
import com.ralnovia.gosnadzora.room.dao.PddDBDao;
import com.ralnovia.gosnadzora.room.dao.SEDBDao;
import com.ralnovia.gosnadzora.room.entity.BookmarkEntity;
import com.ralnovia.gosnadzora.room.entity.PddDBEntity;
import com.ralnovia.gosnadzora.room.entity.StatsEntity;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

import java.util.List;
import java.util.Random;

public class BookMarkExamTicket extends Ticket {
    /**
     * Uses ticket number 0 with jumbling on; each question later takes its own bookmark's
     * category.
     */
    public BookMarkExamTicket(Context context, byte category) {
        super(context, 0, category, true);
    }

    @Override
    public void create() {
        List<BookmarkEntity> bookmarkEntities = getBookMarkQuestions();
        if (bookmarkEntities != null) {
            questionAmount = bookmarkEntities.size();
            SEDBDao seDao = null;
            PddDBDao pddDBDao = null;
            PddDBEntity pddDBEntity;
            // Counts only kept questions, so numbering stays contiguous: if the second of three
            // rows is deleted, the kept rows become questions 1 and 2.
            int numberQuestion = 0;
            for (int idx = 0; idx < questionAmount; idx++) {
                BookmarkEntity bookmarkEntity = bookmarkEntities.get(idx);
                int ticketNum = bookmarkEntity.TicketNum;
                int questionNum = bookmarkEntity.QuestionNum;
                int cat = bookmarkEntity.Category;
                pddDBEntity = null;
                // For categories 0 to 3 exactly one of these flags is true, telling readItem which
                // category to match.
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
                // A null result means the bookmarked question is gone, so the stale bookmark is
                // removed and no question is added.
                if (pddDBEntity == null)
                    DatabaseSingletone.getBookmarkDatabase().bookmarkDao().deleteBookMark(ticketNum, questionNum, (byte)cat);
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

    /**
     * Draws min(count, 20) distinct row indexes without replacement, then fetches those rows. The
     * sparse array starts as 0..count-1, and each draw records a random live entry and deletes its
     * key so it cannot repeat. Example with 3 bookmarks: drawing position 1 gives index 1, then
     * {0,2} might give 2 and then 0, so destArray is {1,2,0}. With no bookmarks the array is
     * empty.
     */
    private List<BookmarkEntity> getBookMarkQuestions() {
        List<BookmarkEntity> result;

        BookmarkDao bookmarkDao = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        int sourceCount = bookmarkDao.getBookMarkCount();
        SparseIntArray sparseIntArray = new SparseIntArray();
        for (int i = 0; i < sourceCount; i++) {
            sparseIntArray.put(i, i);
        }
        if (sourceCount > 20)
            sourceCount = 20;
        int[] destArray = new int[sourceCount];
        Random random = new Random();
        for (int i = 0; i < sourceCount; i++) {
            int rndNum = random.nextInt(sparseIntArray.size());
            destArray[i] = sparseIntArray.get(sparseIntArray.keyAt(rndNum));
            sparseIntArray.delete(sparseIntArray.keyAt(rndNum));
        }
        sparseIntArray.clear();
        result = bookmarkDao.getBookMarkList(destArray);
        return result;
    }
}
