/*
 * Robolectric UI tests that drive the app through its activity. They open the training, bookmark
 * and ticket-selection screens, answer questions by clicking answer buttons, and then check the
 * result screen, the list icons and the rows the stats and bookmark DAOs store. The helpers read
 * the current question from the activity's TicketViewModel, so the button to click is derived from
 * that question's trueAnswer. Almost every action is followed by idle() or waitFor() from
 * AppTestBase, so that queued work finishes before the asserts run.
 */
package com.ralnovia.gosnadzora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnovia.gosnadzora.adapters.GeneralResultFragmentAdapter;
import com.ralnovia.gosnadzora.adapters.ViewHolder;
import com.ralnovia.gosnadzora.data.TicketViewModel;
import com.ralnovia.gosnadzora.model.SimpleQuestion;
import com.ralnovia.gosnadzora.room.dao.BookmarkDao;
import com.ralnovia.gosnadzora.room.dao.StatsDao;
import com.ralnovia.gosnadzora.room.entity.BookmarkEntity;
import com.ralnovia.gosnadzora.room.entity.StatsEntity;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TrainTicketTest extends AppTestBase
{
    /**
     * Maps a 1-based answer number to its button id: button(3) reads index 2, R.id.btnAnswerC. An
     * answer above 5 would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] BUTTONS = {R.id.btnAnswerA, R.id.btnAnswerB, R.id.btnAnswerC, R.id.btnAnswerD, R.id.btnAnswerE};

    @Test
    public void answersATicketAndSeesTheResultAndTheSavedStatistics()
    {
        start();
        openFromDrawer("Training");
        assertEquals(45, list().getAdapter().getItemCount());
        // With no statistics stored yet, the first row shows the empty icon.
        assertEquals(R.drawable.ticket_empty, ticketIcon());
        clickText("Ticket 1");
        // The view model comes from the activity's store, so this is the same ticket instance that
        // current() reads later.
        assertEquals(8, ViewModelProviders.of(activity).get(TicketViewModel.class).getTicket().size());

        // A wrong answer colours the chosen button red and the right one green, then moves on.
        SimpleQuestion first = current();
        // wrong() gives 1 unless the right answer is 1, and then 2, so chosen and right are always
        // different buttons.
        Button chosen = button(wrong(first)), right = button(first.trueAnswer);
        chosen.performClick();
        idle();
        assertEquals(R.drawable.btn_usual_red, shadowOf(chosen.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.btn_usual_green, shadowOf(right.getBackground()).getCreatedFromResId());
        // The current question moves to 2 after the answer, so a wrong answer still advances.
        assertEquals(2, current().numberQuestion);

        // Question 2 has an image that opens the zoom dialog.
        questionView(R.id.imgZooming).performClick();
        idle();
        assertNotNull(((ImageView) dialog().findViewById(R.id.imgMain)).getDrawable());
        dialog().dismiss();

        // A tap on card 4 selects it; its discrepancy note opens the commentary.
        clickText("4");
        assertEquals(4, current().numberQuestion);
        questionView(R.id.imgDiscrepancy).performClick();
        idle();
        assertNotNull(findText(dialog().getWindow().getDecorView(), "Commentary on ticket 1, question 4, AI"));
        dialog().dismiss();

        // The swipe pages forward from question 4 to question 5.
        swipeLeft(activity.findViewById(R.id.questionFrame).findViewById(R.id.questionViewPager));
        assertEquals(5, current().numberQuestion);

        // Answers whatever question is current until the toolbar reads Result, so the count of
        // clicks is not fixed. Every answer in the loop is right, which leaves the single error
        // from question 1.
        while (!"Result".equals(toolbarTitle()))
        {
            button(current().trueAnswer).performClick();
            idle();
        }
        assertNotNull(findText("Passed"));
        assertNotNull(findText("Errors: 1"));
        assertNotNull(findText("Answer " + wrong(first) + " of ticket 1, question 1, AI"));
        // Answer 3 is question 1's right answer, so wrong(first) is 1 here and both texts appear.
        assertNotNull(findText("Answer 3 of ticket 1, question 1, AI"));
        // Reads ticket 1 of category 0, with the same argument order as readItem(1, 4) in the
        // category test.
        StatsEntity stats = DatabaseSingletone.getStatsDatabase().statsDao().readItem(1, 0);
        assertEquals(1, stats.SumTry);
        assertEquals(1, stats.MinError);

        clickText("Next ticket");
        assertNotNull(findText("Ticket 2, question 1, AI"));
        // Back leaves the question screen for the list, where ticket 1 shows its result.
        activity.onBackPressed();
        idle();
        assertNotNull(findText("Fewest errors: 1"));
        // After a pass with one error, ticket 1's icon turns to ticket_ok.
        assertEquals(R.drawable.ticket_ok, ticketIcon());
    }

    @Test
    public void aWrongAnswerAddsABookmarkThatTheBookmarksTabOpens()
    {
        start();
        clickText("Bookmarks");
        assertNotNull(findText("There are no bookmarked questions yet"));
        clickText("SE");
        clickText("Ticket 2");
        BookmarkDao bookmarks = DatabaseSingletone.getBookmarkDatabase().bookmarkDao();
        answer(false);
        // Polls instead of reading the count once, so the bookmark write need not have finished
        // when answer() returns.
        waitFor(() -> bookmarks.getBookMarkCount() == 1);
        BookmarkEntity bookmark = bookmarks.getAll().get(0);
        assertEquals(2, bookmark.TicketNum);
        assertEquals(1, bookmark.QuestionNum);
        assertEquals(0, bookmark.Category);
        // A wrong answer on question 2 of ticket 2 adds the second bookmark.
        answer(false);
        waitFor(() -> bookmarks.getBookMarkCount() == 2);

        activity.onBackPressed();
        idle();
        clickText("Bookmarks");
        // The bookmark page title is matched exactly as shown, with no space.
        clickText("Ticket1");
        assertNotNull(findText("Ticket 2, question 1, AI"));
        // A right answer removes the bookmark, a wrong one keeps it.
        answer(true);
        // Count 2 falls to 1 after the right answer. The following wrong answer keeps its bookmark
        // and reaches the result screen.
        waitFor(() -> bookmarks.getBookMarkCount() == 1);
        answer(false);
        assertEquals("Result", toolbarTitle());
        assertNull(findText("Next ticket"));
        // A bookmark page has no statistics row; page 1 must not count as SE ticket 1.
        assertEquals(0, DatabaseSingletone.getStatsDatabase().statsDao().readItem(1, 0).SumTry);

        clickText("Select ticket");
        activity.getToolbar().getMenu().performIdentifierAction(R.id.clearBookMark, 0);
        idle();
        assertEquals(0, bookmarks.getBookMarkCount());
        assertNotNull(findText("There are no bookmarked questions yet"));
    }

    @Test
    public void categoryItemStepsThroughTheCategoriesAndClearStatisticsZeroesTheShownOne()
    {
        start();
        StatsDao stats = DatabaseSingletone.getStatsDatabase().statsDao();
        // Ticket 1 of category c (4 is PDD) gets c + 1 errors.
        for (int c = 0; c <= 4; c++)
            stats.writeItem(1, c + 1, c + 1, c + 1, 1, c);
        String[] titles = {"Category AII", "Category AIII", "Category AIV", "Category AI"};
        for (int i = 0; i < 4; i++)
        {
            activity.getToolbar().getMenu().performIdentifierAction(R.id.TicketMode, 0);
            idle();
            assertEquals(titles[i], activity.getToolbar().getMenu().findItem(R.id.TicketMode).getTitle().toString());
            assertEquals(45, list().getAdapter().getItemCount());
            // Each step shows the next category, so its fewest-errors count is (i + 1) % 4 + 1.
            // For i = 0 that is 2, category 1's value. For i = 3 it wraps to 1, category 0, and
            // PDD (4) is never reached.
            assertNotNull(findText("Fewest errors: " + ((i + 1) % 4 + 1)));
        }
        activity.getToolbar().getMenu().performIdentifierAction(R.id.clearStatisticMenu, 0);
        idle();
        assertNotNull(findText("Fewest errors: 0"));
        // Clearing touched only the shown category 0. Categories 1 and 4 keep SumTry 1.
        assertEquals(1, stats.readItem(1, 1).SumTry);
        assertEquals(1, stats.readItem(1, 4).SumTry);

        clickText("PDD");
        assertEquals(50, list().getAdapter().getItemCount());
        // PDD's list has 50 tickets, and ticket 1 shows the error icon for the 5 errors written
        // for category 4.
        assertEquals(R.drawable.ticket_error, ticketIcon());
        activity.getToolbar().getMenu().performIdentifierAction(R.id.clearStatisticMenu, 0);
        idle();
        // Clearing in PDD zeroes category 4 and leaves category 1 alone.
        assertEquals(0, stats.readItem(1, 4).SumTry);
        assertEquals(1, stats.readItem(1, 1).SumTry);
    }

    @Test
    public void aRecreatedCardAndAReusedResultRowShowTheirOwnQuestion()
    {
        start();
        openFromDrawer("Training");
        clickText("Ticket 1");
        // A card that outlives its view paints the new view too.
        QuestionCardFragment card = QuestionCardFragment.newInstance(1);
        StaticMethods.addTransaction(activity, card, R.id.generalFrame, false);
        idle();
        // A second onCreateView on a card already attached must still paint the question number's
        // background.
        View again = card.onCreateView(LayoutInflater.from(activity), null, null);
        assertNotNull(again.findViewById(R.id.containerQuestionNumber).getBackground());

        // Unanswered questions are errors: row 1 is question 2 (image), row 0 question 1 (none).
        GeneralResultFragmentAdapter adapter = new GeneralResultFragmentAdapter(card);
        // viewType 0 and a bare FrameLayout parent are enough to inflate a result row.
        ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        ImageView image = row.mainView.findViewById(R.id.imgQuestionImage);
        adapter.onBindViewHolder(row, 1);
        assertNotNull(image.getDrawable());
        // The same holder is rebound from row 1 to row 0, so the image must be cleared, not left
        // from question 2.
        adapter.onBindViewHolder(row, 0);
        assertNull(image.getDrawable());
    }

    private RecyclerView list()
    {
        View pager = activity.findViewById(R.id.SelectTicketViewPager);
        // findViewById returns the first match in the pager's tree, so this is the first page's
        // list.
        return pager.findViewById(R.id.recyclerView);
    }

    // The icon of the first row.
    private int ticketIcon()
    {
        ImageView icon = list().findViewById(R.id.imgTicket);
        // The shadow gives the drawable resource id the icon was loaded from, for comparison with
        // R.drawable constants.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private SimpleQuestion current()
    {
        return ViewModelProviders.of(activity).get(TicketViewModel.class).getTicket().getCurrentQuestion();
    }

    // The pager shows only the current question.
    private View questionView(int id)
    {
        return activity.findViewById(R.id.questionFrame).findViewById(id);
    }

    private Button button(int answer)
    {
        // Expects a 1-based answer number; 0 would index -1 and throw.
        return (Button) questionView(BUTTONS[answer - 1]);
    }

    private static int wrong(SimpleQuestion question)
    {
        return question.trueAnswer == 1 ? 2 : 1;
    }

    private void answer(boolean right)
    {
        SimpleQuestion question = current();
        button(right ? question.trueAnswer : wrong(question)).performClick();
        idle();
    }

    private static Dialog dialog()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test if the newest dialog was already dismissed, so each dialog() call expects
        // a freshly opened one.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void swipeLeft(View view)
    {
        long time = SystemClock.uptimeMillis();
        // Starts 10 px inside the right edge, at half the height. The 300 px move to the left over
        // 100 ms pages the pager forward.
        int y = view.getHeight() / 2, x = view.getWidth() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x - 300, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x - 300, y, 0));
        // Lets the pager settle before the caller reads the current question.
        idle();
    }
}
