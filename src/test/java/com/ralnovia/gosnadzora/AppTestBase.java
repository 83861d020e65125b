/*
 * Base class for the Robolectric tests. Before each test it clears the static database holders and
 * routes AsyncTasks through a counting executor. start binds the test's billing service and
 * launches GeneralActivity; idle and waitFor drive the main looper until counted tasks finish or a
 * condition holds; findText, clickText and openFromDrawer locate and press views by their shown
 * text. Subclasses call start first, because activity and controller are null until it runs.
 */
package com.ralnovia.gosnadzora;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.ralnovia.gosnadzora.room.abstracts.AbstractDatabaseSingletone;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts GeneralActivity as StartApp does and drives its screens through their views. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
    /**
     * Counts AsyncTasks handed to the executor and not yet finished. It is static because idle and
     * waitFor are static.
     */
    private static final AtomicInteger backgroundTasks = new AtomicInteger();
    /**
     * Tests may replace this before start, which passes whatever object is here to
     * StartApp.bindStore.
     */
    protected StandInBillingService store = new StandInBillingService();
    protected GeneralActivity activity;
    protected ActivityController<GeneralActivity> controller;

    /** The databases are kept in static fields, while every test gets a new data directory. */
    @Before
    public void forgetDatabases() throws Exception
    {
        // Every non-primitive static field of both holder classes, including private ones, is set
        // to null through reflection, so the next access opens databases in the current test's
        // directory. Primitive fields are skipped because they cannot take null.
        for (Class<?> type : new Class<?>[]{DatabaseSingletone.class, AbstractDatabaseSingletone.class})
            for (Field field : type.getDeclaredFields())
                if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive())
                {
                    field.setAccessible(true);
                    field.set(null, null);
                }
    }

    /** AsyncTasks run one after another as usual, but counted: the pool's own counts miss a task being handed over. */
    @Before
    public void countBackgroundTasks()
    {
        ShadowPausedAsyncTask.overrideExecutor(task ->
        {
            // The count rises before the task is queued and falls in finally after it runs. It
            // therefore never reads 0 while a task waits in the serial queue, and it still falls
            // if the task throws.
            backgroundTasks.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() ->
            {
                try
                {
                    task.run();
                } finally
                {
                    backgroundTasks.decrementAndGet();
                }
            });
        });
    }

    protected GeneralActivity start()
    {
        StartApp.bindStore(store);
        // setup brings the activity through create, start, resume and visible, and idle then lets
        // the work started on launch complete.
        controller = Robolectric.buildActivity(GeneralActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Runs the main looper until the AsyncTasks (ticket building, store calls) have finished. */
    protected static void idle()
    {
        // Both conditions must hold together. A finishing task may post to the looper, and a
        // looper message may start a new task.
        waitFor(() -> backgroundTasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    protected static void waitFor(BooleanSupplier condition)
    {
        // Gives up after 20 seconds of wall time. Each round runs the queued looper messages,
        // tests the condition and sleeps 10 ms so background threads can advance.
        long end = System.currentTimeMillis() + 20000;
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try
            {
                Thread.sleep(10);
            } catch (InterruptedException e)
            {
                // An interrupt becomes a test failure, since the method declares no checked
                // exception.
                throw new AssertionError(e);
            }
        }
    }

    /** The visible view of the activity showing exactly this text, or null. */
    protected View findText(String text)
    {
        return findText(activity.getWindow().getDecorView(), text);
    }

    protected static View findText(View view, String text)
    {
        // A view that is not VISIBLE prunes its whole subtree, so hidden text is never found. The
        // search is depth-first and returns the first exact, whole-text match.
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Clicks the view showing the text, or the nearest clickable view around it (a list row). */
    protected void clickText(String text)
    {
        View view = findText(text);
        assertNotNull("no visible \"" + text + "\"", view);
        // Walks up from the matched text view to its first clickable ancestor, such as a list row,
        // and clicks that view.
        while (!view.isClickable())
            view = (View) view.getParent();
        view.performClick();
        idle();
    }

    protected void openFromDrawer(String item)
    {
        ((DrawerLayout) activity.findViewById(R.id.generalDrawerLayout)).openDrawer(Gravity.START);
        // Opens the drawer on its start side, then clicks the entry by its text and waits for the
        // resulting work.
        clickText(item);
    }

    protected String toolbarTitle()
    {
        // String.valueOf turns a null title into the text "null" rather than throwing.
        return String.valueOf(activity.getToolbar().getTitle());
    }
}
