/*
 * Checks the models and data access behind training without the activity. The areas covered are
 * statistics saved per ticket and category, error counting, question navigation, answer shuffling,
 * the saved-ticket file, image sizing, bookmark queries and the first opening of the shipped Room
 * databases. The ticket, statistics and file tests use ticket 1 of category AI from ticket(), and
 * answer() sets its selected answers directly so the error count is known in advance. The
 * databases are reached through DatabaseSingletone or built with Room on the Robolectric
 * application, and the migration test opens the files with SQLiteDatabase to read or change their
 * version and identity.
 */
package com.ralnovia.gosnadzora;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View.MeasureSpec;
import android.widget.ResizableImageView;

import com.ralnovia.gosnadzora.interfaces.TicketListener;
import com.ralnovia.gosnadzora.model.DividedCategoryTicket;
import com.ralnovia.gosnadzora.model.SaveTicketRunnable;
import com.ralnovia.gosnadzora.model.SimpleAnswer;
import com.ralnovia.gosnadzora.model.SimpleQuestion;
import com.ralnovia.gosnadzora.model.Ticket;
import com.ralnovia.gosnadzora.room.dao.BookmarkDao;
import com.ralnovia.gosnadzora.room.dao.StatsDao;
import com.ralnovia.gosnadzora.room.databases.PddDatabase;
import com.ralnovia.gosnadzora.room.databases.SEDatabase;
import com.ralnovia.gosnadzora.room.entity.BookmarkEntity;
import com.ralnovia.gosnadzora.room.entity.StatsEntity;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the training screens rest on, run on the app's databases without the activity. */
public class TrainRulesTest extends AppTestBase
{
    // Ticket 1 of category AI: 8 questions.
    private static Ticket ticket()
    {
        Ticket ticket = new DividedCategoryTicket(RuntimeEnvironment.getApplication(), 1, (byte) 0, false);
        // Waits until getCreated() holds true before the ticket is used, so size() and getQuestion
        // see the loaded questions.
        waitFor(() -> ticket.getCreated().getValue());
        return ticket;
    }

    // Answers every question, the first `wrong` of them wrongly.
    private static void answer(Ticket ticket, int wrong)
    {
        for (int i = 1; i <= ticket.size(); i++)
        {
            int right = ticket.getQuestion(i).trueAnswer;
            // Question i gets its right answer when i > wrong, and otherwise 2 if the right one is
            // 1, else 1; wrong = 3 makes questions 1..3 wrong and 4..8 right.
            ticket.getAnswer(i).selectNumber = i > wrong ? right : right == 1 ? 2 : 1;
        }
    }

    @Test
    public void saveResultKeepsBestAndWorstAndStartsAfreshAfterAClear()
    {
        StatsDao dao = DatabaseSingletone.getStatsDatabase().statsDao();
        Ticket ticket = ticket();
        // errors of the try, then the expected min, max, sum of errors and tries
        int[][] tries = {{3, 3, 3, 3, 1}, {1, 1, 3, 4, 2}, {5, 1, 5, 9, 3}};
        // Traced: 3 errors give min 3, max 3, sum 3 and 1 try; 1 error lowers min to 1, sum 4; 5
        // errors raise max to 5, sum 9, 3 tries.
        for (int[] t : tries)
        {
            answer(ticket, t[0]);
            dao.saveResult(ticket);
            StatsEntity s = dao.readItem(1, 0);
            assertArrayEquals(new int[]{t[1], t[2], t[3], t[4]}, new int[]{s.MinError, s.MaxError, s.SumError, s.SumTry});
        }
        // Results are kept per ticket number and category, so ticket 2 and category 1 of ticket 1
        // stay at zero tries.
        assertEquals(0, dao.readItem(2, 0).SumTry);
        assertEquals(0, dao.readItem(1, 1).SumTry);
        // After a clear the zeroed minimum is no result: the next try sets it.
        dao.clearStatistic(0);
        answer(ticket, 2);
        dao.saveResult(ticket);
        StatsEntity s = dao.readItem(1, 0);
        assertArrayEquals(new int[]{2, 2, 2, 1}, new int[]{s.MinError, s.MaxError, s.SumError, s.SumTry});
    }

    @Test
    public void errorsCountUnansweredAndWrongQuestionsByNumber()
    {
        Ticket ticket = ticket();
        // A fresh ticket has no selection, so all 8 questions count as errors.
        assertEquals(8, StatsDao.getError(ticket));
        answer(ticket, 0);
        assertEquals(0, StatsDao.getError(ticket));
        // With no errors the list is null, not empty.
        assertNull(StatsDao.getErrorList(ticket));
        // An unselected question 2 and a wrong question 7 make two errors, listed by question
        // number.
        ticket.getAnswer(2).selectNumber = 0;
        ticket.getAnswer(7).selectNumber = ticket.getQuestion(7).trueAnswer == 1 ? 2 : 1;
        assertEquals(2, StatsDao.getError(ticket));
        assertArrayEquals(new int[]{2, 7}, StatsDao.getErrorList(ticket));
        // A null ticket counts 0 errors and lists null.
        assertEquals(0, StatsDao.getError(null));
        assertNull(StatsDao.getErrorList(null));
    }

    @Test
    public void ticketMovesToTheNextUnansweredQuestionAndReportsTheEnd()
    {
        Ticket ticket = ticket();
        List<String> told = new ArrayList<>();
        ticket.registerListener(new TicketListener()
        {
            @Override
            public void updateQuestion(SimpleQuestion question, boolean finished)
            {
                told.add(question.numberQuestion + (finished ? " end" : ""));
            }

            @Override
            public void updateAnswer(SimpleAnswer answer) {}

            @Override
            public void addQuestions(int onPage) {}
        });
        // Numbers outside 1..8 return null and leave question 1 as the current one.
        assertNull(ticket.selectQuestion(0));
        assertNull(ticket.selectQuestion(9));
        assertEquals(1, ticket.getCurrentQuestion().numberQuestion);
        // Both calls select 8, yet the listener hears "8" only once, so selecting the current
        // question again reports nothing.
        assertSame(ticket.getQuestion(8), ticket.selectQuestion(8));
        ticket.selectQuestion(8);
        assertEquals(Arrays.asList("8"), told);

        // From 8 it wraps past the answered 1 and 2.
        for (int i : new int[]{8, 1, 2})
            ticket.getAnswer(i).selectNumber = 1;
        // Searching onward from 8 wraps to 1, skips the answered 1 and 2, and lands on 3.
        assertEquals(3, ticket.nextNotCompleteQuestion().numberQuestion);
        for (int i = 3; i <= 7; i++)
            if (i != 5)
                ticket.getAnswer(i).selectNumber = 1;
        assertFalse(ticket.isFinished());
        // Only 5 is left, so both the returned question and the report are 5.
        assertEquals(5, ticket.nextNotCompleteQuestion().numberQuestion);
        ticket.getAnswer(5).selectNumber = 1;
        assertTrue(ticket.isFinished());
        // With every question answered, null is returned and the current question 5 is reported
        // with finished set.
        assertNull(ticket.nextNotCompleteQuestion());
        assertEquals(Arrays.asList("8", "3", "5", "5 end"), told);
    }

    @Test
    public void jumbleKeepsEveryAnswerAndTheRightOne()
    {
        // Every answer count from 2 to 6 and every position of the right answer, 20 shuffles each;
        // unused slots stay null and must stay within the set.
        for (int count = 2; count <= 6; count++)
            for (int right = 1; right <= count; right++)
                for (int run = 0; run < 20; run++)
                {
                    String[] a = new String[6];
                    for (int i = 0; i < count; i++)
                        a[i] = "answer " + (i + 1);
                    SimpleQuestion q = new SimpleQuestion(1, 1, 1, 1, "q", a[0], a[1], a[2], a[3], a[4], a[5], right, null, null, false);
                    q.jumble();
                    String[] got = {q.answer1, q.answer2, q.answer3, q.answer4, q.answer5, q.answer6};
                    // After the shuffle, trueAnswer has to point at the text that was right before
                    // it.
                    assertEquals("answer " + right, got[q.trueAnswer - 1]);
                    // The set comparison ignores order and works here because the texts are
                    // distinct.
                    assertEquals(new HashSet<>(Arrays.asList(a)), new HashSet<>(Arrays.asList(got)));
                }
    }

    @Test
    public void savedTicketHoldsEveryQuestionAndAnswerRecordWhole() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        Ticket ticket = ticket();
        answer(ticket, 1);
        // run() is called directly, so the file is complete before it is read.
        new SaveTicketRunnable(app, ticket).run();
        assertTrue(SaveTicketRunnable.ticketWasSaved(app));
        byte[] file = Files.readAllBytes(new File(app.getFilesDir(), SaveTicketRunnable.FILE_NAME).toPath());
        // The current question, then each question's record and its answer record, each led by its length.
        assertEquals(1, StaticMethods.byteArrayToInt(Arrays.copyOfRange(file, 0, 4)));
        // Skips the 4-byte current-question field.
        int pos = 4;
        for (int i = 1; i <= ticket.size(); i++)
        {
            String text = ticket.getQuestion(i).question;
            // A question record has its text 30 bytes after the record start, and its length field
            // counts the whole record, including the field itself.
            assertEquals(text, new String(file, pos + 30, text.getBytes().length));
            pos += StaticMethods.byteArrayToInt(Arrays.copyOfRange(file, pos, pos + 4));
            // Each answer record is 16 bytes long and holds the selected number at offset 12.
            assertEquals(16, StaticMethods.byteArrayToInt(Arrays.copyOfRange(file, pos, pos + 4)));
            assertEquals(ticket.getAnswer(i).selectNumber, StaticMethods.byteArrayToInt(Arrays.copyOfRange(file, pos + 12, pos + 16)));
            pos += 16;
        }
        // The last answer record ends exactly at the end of the file.
        assertEquals(file.length, pos);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void questionImageKeepsItsRatioUpToHalfThePortraitScreen()
    {
        // The xhdpi qualifier sets the screen metrics that the expected bounds come from.
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        ResizableImageView view = new ResizableImageView(RuntimeEnvironment.getApplication());
        GradientDrawable image = new GradientDrawable();
        view.setImageDrawable(image);
        // A 100-pixel-wide image fills the width W: height 50 gives W/2, while height 1000 would
        // give 10W and is capped at half the screen height.
        for (int height : new int[]{50, 1000})
        {
            image.setSize(100, height);
            view.measure(MeasureSpec.makeMeasureSpec(screen.widthPixels, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            assertEquals(Math.min(screen.widthPixels * height / 100, screen.heightPixels / 2), view.getMeasuredHeight());
        }
    }

    @Test
    public void bookmarkListsFollowTheirPositions()
    {
        BookmarkDao dao = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        // Stores (ticket, question, category) = (1, 11, 1), (2, 12, 2) and (3, 13, 3).
        for (int i = 1; i <= 3; i++)
            dao.addBookMark(i, 10 + i, (byte) i);
        // isExist matches all three fields, so the same ticket and question with another category
        // is not found.
        assertTrue(dao.isExist(2, 12, (byte) 2));
        assertFalse(dao.isExist(2, 12, (byte) 0));
        // The array lists positions into the stored bookmarks, so {2, 0, 2} gives tickets 3, 1, 3,
        // repeats kept.
        assertEquals(Arrays.asList(3, 1, 3), tickets(dao.getBookMarkList(new int[]{2, 0, 2})));
        // From position 1 on, fewer than 20 entries remain, so tickets 2 and 3 come back.
        assertEquals(Arrays.asList(2, 3), tickets(dao.getBookMarkList(1, 20)));
        // Position 3 is past the last of 0..2 and throws.
        assertThrows(IndexOutOfBoundsException.class, () -> dao.getBookMarkList(new int[]{3}));
        dao.deleteBookMark(2, 12, (byte) 2);
        assertEquals(Arrays.asList(1, 3), tickets(dao.getAll()));
    }

    private static List<Integer> tickets(List<BookmarkEntity> bookmarks)
    {
        List<Integer> result = new ArrayList<>();
        for (BookmarkEntity b : bookmarks)
            result.add(b.TicketNum);
        return result;
    }

    @Test
    public void shippedDatabasesAreMigratedAndValidatedOnFirstOpen()
    {
        Application app = RuntimeEnvironment.getApplication();
        // An empty migration gets past the version step, so the failure that remains is the schema
        // check.
        Migration none = new Migration(1, 2)
        {
            @Override
            public void migrate(SupportSQLiteDatabase database) {}
        };
        // The version-1 file fails without a migration, and its table fails validation unmigrated.
        assertTrue(refused(pdd(app)).contains("migration from 1 to 2 is necessary"));
        assertTrue(refused(pdd(app).addMigrations(none)).contains("Migration didn't properly handle PDD"));
        // Neither failed open changed the file's version.
        assertEquals(1, version(app, "GosNadzorPDD.db"));

        // With the real migrations, ticket 1 of PDD reads 20 questions and the SE query reads 6,
        // and both files are then stamped version 2.
        assertEquals(20, pdd(app).addMigrations(PddDatabase.MIGRATION).build().pddDBDao().readArray(1).size());
        SEDatabase se = Room.databaseBuilder(app, SEDatabase.class, "GosNadzorA.db").allowMainThreadQueries()
                .addMigrations(SEDatabase.MIGRATION).build();
        assertEquals(6, se.seDBDao().readArray(45, false, false, true, false).size());
        assertEquals(2, version(app, "GosNadzorPDD.db"));
        assertEquals(2, version(app, "GosNadzorA.db"));
        // Reopened, the stamped identity is accepted; a changed one is refused.
        assertEquals(20, pdd(app).build().pddDBDao().readArray(50).size());
        SQLiteDatabase file = SQLiteDatabase.openDatabase(app.getDatabasePath("GosNadzorPDD.db").getPath(), null, 0);
        // A changed identity hash in room_master_table makes Room refuse the file on the next
        // open.
        file.execSQL("UPDATE room_master_table SET identity_hash = 'other'");
        file.close();
        assertTrue(refused(pdd(app)).contains("cannot verify the data integrity"));
    }

    private static String refused(RoomDatabase.Builder<PddDatabase> builder)
    {
        // Room opens the file on its first query, not in build(), so the DAO read is what throws.
        return assertThrows(IllegalStateException.class, () -> builder.build().pddDBDao().readArray(1)).getMessage();
    }

    private static RoomDatabase.Builder<PddDatabase> pdd(Application app)
    {
        // Room would reject queries on the main thread, which the Robolectric test thread is,
        // without allowMainThreadQueries.
        return Room.databaseBuilder(app, PddDatabase.class, "GosNadzorPDD.db").allowMainThreadQueries();
    }

    private static int version(Application app, String name)
    {
        // Opened read-only, so reading the version leaves the file unchanged.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        int version = db.getVersion();
        db.close();
        return version;
    }
}
