/*
 * Drives the exam screens of the running app through the helpers inherited from AppTestBase and
 * reads back the ticket each exam button puts into the activity's TicketViewModel. The first test
 * follows one wrong answer from an SE exam into the bookmark database and then into the bookmarks
 * exam. The second follows the exam timer across an activity recreation and a restored fragment
 * state until time runs out and the result screen appears. The last two tests work without the
 * screens: they build SEExamTicket directly against the bookmark database, and they run TimerUp
 * alone to check its ticks, pauses and end.
 */
package com.ralnovia.gosnadzora;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.ralnovia.gosnadzora.data.TicketViewModel;
import com.ralnovia.gosnadzora.interfaces.TimerListenerInterface;
import com.ralnovia.gosnadzora.model.BookMarkExamTicket;
import com.ralnovia.gosnadzora.model.SEExamTicket;
import com.ralnovia.gosnadzora.model.SimpleQuestion;
import com.ralnovia.gosnadzora.model.Ticket;
import com.ralnovia.gosnadzora.model.TimerParameters;
import com.ralnovia.gosnadzora.model.TimerUp;
import com.ralnovia.gosnadzora.room.dao.BookmarkDao;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ExamTest extends AppTestBase
{
    /**
     * Reads the ticket from the view model on each call, so after a screen change it returns the
     * newly opened exam rather than one held in a local variable.
     */
    private Ticket ticket()
    {
        return ViewModelProviders.of(activity).get(TicketViewModel.class).getTicket();
    }

    /**
     * Text of the countdown view as mm:ss, for example "00:01" one second into an exam.
     */
    private String timer()
    {
        return ((TextView) activity.findViewById(R.id.txtTimer)).getText().toString();
    }

    /**
     * Maps a 1-based answer number to the question's text field, so number 2 gives answer2; only
     * five answers are reachable, and a number outside 1..5 throws ArrayIndexOutOfBoundsException.
     */
    private static String answer(SimpleQuestion q, int number)
    {
        return new String[]{q.answer1, q.answer2, q.answer3, q.answer4, q.answer5}[number - 1];
    }

    @Test
    public void examsFromTheExamScreen()
    {
        // With no bookmarks stored yet, the bookmarks exam only shows a toast and the exam screen
        // stays open, which the SE exam lookup then confirms.
        start();
        openFromDrawer("Exam");
        clickText("Bookmarks exam");
        assertEquals("There are no bookmarked questions yet", ShadowToast.getTextOfLatestToast());
        assertNotNull(findText("SE exam"));

        clickText("Category AI"); // the toolbar's category goes on to AII
        clickText("SE exam");
        Ticket exam = ticket();
        assertTrue(exam instanceof SEExamTicket);
        assertEquals(1, exam.getCategory());
        // The first question answered wrongly (and so bookmarked), the rest rightly.
        SimpleQuestion wrong = exam.getCurrentQuestion();
        // Picks answer 2 when the right one is 1 and answer 1 otherwise, so this pick is always
        // wrong; the question is kept to compare with the bookmarks exam later.
        clickText(answer(wrong, wrong.trueAnswer == 1 ? 2 : 1));
        // The four remaining questions complete the five-question AII exam; each click moves on,
        // so getCurrentQuestion is read afresh on every pass.
        for (int i = 1; i < 5; i++)
            clickText(answer(exam.getCurrentQuestion(), exam.getCurrentQuestion().trueAnswer));
        assertEquals("Result", toolbarTitle());
        assertNotNull(findText("Errors: 1"));
        assertNotNull(findText("Select exam"));
        BookmarkDao bookmarks = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        // The bookmark may not be stored yet when the result shows, so the count is polled until
        // it reaches 1.
        waitFor(() -> bookmarks.getBookMarkCount() == 1);

        // Next exam opens a new SE ticket object of the same size instead of reusing the finished
        // one.
        clickText("Next exam");
        assertEquals("Questions", toolbarTitle());
        assertTrue(ticket() instanceof SEExamTicket);
        assertNotSame(exam, ticket());
        assertEquals(5, ticket().size());
        activity.onBackPressed();
        idle();
        assertEquals("Exam", toolbarTitle());

        // The bookmarks exam holds only the one wrongly answered question, matched here by its
        // text.
        clickText("Bookmarks exam");
        assertTrue(ticket() instanceof BookMarkExamTicket);
        assertEquals(1, ticket().size());
        assertEquals(wrong.question, ticket().getCurrentQuestion().question);
        activity.onBackPressed();
        idle();
        // The PDD exam has 20 questions and reports category 4, whatever the toolbar category is.
        clickText("PDD exam");
        assertEquals(20, ticket().size());
        assertEquals(4, ticket().getCategory());
    }

    @Test
    public void timerGoesOnOverARecreationAndEndsTheExam()
    {
        // A 10-minute exam time makes the end reachable when the state restored below starts one
        // second before it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("stnTimeTicket", "10").commit();
        start();
        openFromDrawer("Exam");
        clickText("SE exam");
        Ticket exam = ticket();
        // After one real second the activity is recreated; both the timer text and the same ticket
        // object must come through, because the ticket is held in the view model.
        waitFor(() -> timer().equals("00:01"));
        activity = controller.recreate().get();
        assertEquals("00:01", timer());
        assertSame(exam, ticket());
        GeneralQuestionFragment screen = (GeneralQuestionFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.generalFrame);
        // The fragment's timer takes its limit of 10 minutes from the stnTimeTicket value stored
        // above.
        assertEquals(10, screen.timer.getParameters().maxMinute);

        // The question screen re-created, as the platform restores it, from a state saved a second before
        // the end of the 10-minute exam.
        TimerParameters saved = new TimerParameters();
        saved.saveMinute = 9;
        saved.saveSecond = 59;
        saved.maxMinute = 10;
        saved.isPaused = true;
        Bundle state = new Bundle();
        state.putParcelable(GeneralQuestionFragment.ARGS_TIMER, saved);
        // The bundle goes through a Parcel and back, so ARGS_TIMER is rebuilt through
        // TimerParameters' Parcelable creator; setDataPosition(0) rewinds the parcel before it is
        // read.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        android.app.FragmentManager manager = activity.getFragmentManager();
        android.app.Fragment host = new android.support.v4.app.Fragment.Host();
        // The replacement gets the current fragment's arguments and the parceled state, and
        // commitNow swaps it in at once so the timer text can be read right after.
        host.setArguments(manager.findFragmentById(R.id.generalFrame).getArguments());
        host.setInitialSavedState(android.app.Fragment.SavedState.CREATOR.createFromParcel(parcel));
        manager.beginTransaction().replace(R.id.generalFrame, host).commitNow();
        assertEquals("09:59", timer());
        // With one second left the exam times out on its own; none of the 8 AI questions was
        // answered, so all 8 count as errors.
        waitFor(() -> toolbarTitle().equals("Result"));
        assertNotNull(findText("Errors: 8"));
        assertNotNull(findText("Next exam"));
    }

    @Test
    public void seExamDrawsFromTheCategoryRangesAndMarksBookmarkedQuestions()
    {
        // Bookmarks question 1 of every ticket 1..45 in category 1, so exactly those questions
        // must come back marked in the exams built below.
        BookmarkDao bookmarks = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        for (int t = 1; t <= 45; t++)
            bookmarks.addBookMark(t, 1, (byte) 1);
        String[] names = {"AI", "AII", "AIII", "AIV"};
        // category, questions per exam and ticket, tickets; 5 is out of range and falls back to 0
        int[][] cases = {{0, 8, 45}, {1, 5, 45}, {2, 6, 32}, {3, 5, 45}, {5, 8, 45}};
        // Each case is built five times so that more drawn tickets and questions are checked
        // against the ranges.
        for (int[] c : cases)
            for (int k = 0; k < 5; k++)
            {
                Ticket exam = new SEExamTicket(RuntimeEnvironment.getApplication(), (byte) c[0]);
                idle();
                assertEquals(c[1], exam.size());
                // Any category above 3 is expected to act as 0; for example, case {5, 8, 45} must
                // give the 8 AI questions from tickets 1..45.
                byte category = (byte) (c[0] > 3 ? 0 : c[0]);
                for (int i = 1; i <= c[1]; i++)
                {
                    SimpleQuestion q = exam.getQuestion(i);
                    // Questions are numbered 1..size in exam order, while realNumberTicket and
                    // realNumberQuestion keep their place in the source ticket.
                    assertEquals(i, q.numberQuestion);
                    assertTrue(q.realNumberTicket >= 1 && q.realNumberTicket <= c[2]);
                    assertTrue(q.realNumberQuestion >= 1 && q.realNumberQuestion <= c[1]);
                    assertEquals(category, q.getCategory());
                    // Each question text ends with its category's name, which ties every drawn
                    // question to the category independently of getCategory.
                    assertTrue(q.question.endsWith(", " + names[category]));
                    // The question text serves as the failure message, and the mark must be set
                    // only for question 1 in category 1.
                    assertEquals(q.question, category == 1 && q.realNumberQuestion == 1, q.isBookMark());
                }
            }
    }

    @Test
    public void timerCountsPausesAndGoesOnFromSavedParameters() throws Exception
    {
        // Starts at 0:57 of a one-minute limit, so three ticks reach the end at 1:00.
        TimerParameters saved = new TimerParameters();
        saved.saveSecond = 57;
        saved.maxMinute = 1;
        TimerUp timer = new TimerUp(saved);
        assertEquals("00:57", timer.toString());
        // The listener is called from the timer's counting thread while this thread reads the
        // list, hence the synchronized list.
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        timer.registerListener(new TimerListenerInterface()
        {
            public void update(int minute, int second)
            {
                seen.add(minute + ":" + second);
            }

            public void update(boolean finished)
            {
                seen.add("end");
            }
        });
        // run() returns at once; pausing after the first tick and sleeping for more than a second
        // shows that no tick arrives while paused.
        timer.run();
        waitFor(() -> seen.contains("0:58"));
        timer.pause();
        Thread.sleep(1300);
        assertEquals(asList("0:58"), seen);
        timer.play();
        waitFor(() -> seen.contains("0:59"));
        // Paused and played again at once, while the paused counting thread still sleeps.
        timer.pause();
        timer.play();
        // The extra half second after the end shows that no tick follows it and that the quick
        // pause and play added no duplicate.
        waitFor(() -> seen.contains("end"));
        Thread.sleep(500);
        // Listener ticks are unpadded ("1:0") while toString pads both fields ("01:00").
        assertEquals(asList("0:58", "0:59", "1:0", "end"), seen);
        assertEquals("01:00", timer.toString());
        assertTrue(timer.isFinished());
    }
}
