/*
 * Walks through the screens off the ticket flow the way a user reaches them, with the helpers of
 * AppTestBase. Each test calls start(), then alternates clicks or onBackPressed with idle() so
 * that queued main-thread work runs before the next check. Settings are changed through the
 * preference objects or written straight into SharedPreferences, and then checked where the app
 * reads them. restart() destroys the activity and starts a new one, so any state still present
 * afterwards must have been stored. The private helpers find views by id, fragments by tag, the
 * exit dialog through ShadowDialog, and page HTML through Robolectric's WebView shadow.
 */
package com.ralnovia.gosnadzora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;

import com.ralnovia.gosnadzora.data.GeneralSettingsData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Theory, settings, exit, what's new, rating, other apps and the mode memory, as a user reaches them. */
public class SideScreensTest extends AppTestBase
{
    @Test
    public void theoryGoesFromSectionsToItemsToPagesAndBackToTheExitPath()
    {
        start();
        openFromDrawer("Theory");
        assertEquals("Theory", toolbarTitle());
        assertEquals(7, list().getAdapter().getItemCount());
        // The update marker is the layoutTxtUpdate child of a row; only Traffic rules shows it.
        assertEquals(View.VISIBLE, row("Traffic rules").findViewById(R.id.layoutTxtUpdate).getVisibility());
        assertEquals(View.GONE, row("Road signs").findViewById(R.id.layoutTxtUpdate).getVisibility());

        clickText("Road signs");
        // The search filters the items of the open section, so "section 2" leaves one row.
        search("section 2");
        assertEquals(1, list().getAdapter().getItemCount());
        assertNull(findText("Road signs, section 1"));
        search("");
        clickText("Road signs, section 1");
        // A page's HTML is the light style string followed by the item's two text resources.
        assertEquals(text(R.string.LightStyle) + text(R.string.TextZnak1) + text(R.string.TextZnak1_1), page());
        // A query typed on the page must not break Back: the items come back, and then the
        // sections.
        search("section");

        activity.onBackPressed();
        idle();
        assertNotNull(findText("Road signs, section 2"));
        activity.onBackPressed();
        idle();
        assertNotNull(findText("Traffic rules"));
        // Scrolled down, then Back with "No" in the exit dialog: the sections reopen at the top.
        ((ListView) list().getChildAt(0)).setSelection(1);
        idle();
        activity.onBackPressed();
        idle();
        // "No" in the exit dialog keeps the app on the sections.
        clickIn(exitDialog(), "No");
        clickText("Road signs");
        activity.onBackPressed();
        idle();
        assertEquals(0, ((ListView) list().getChildAt(0)).getFirstVisiblePosition());
    }

    @Test
    public void settingsShowTheNineValuesAndTheirChangesTakeEffectWhereTheyAreRead()
    {
        start();
        openFromDrawer("Settings");
        assertEquals("Settings", toolbarTitle());
        PreferenceScreen screen = settings().getPreferenceScreen();
        // Index i of keys and of defaults must match the i-th preference on the screen, so the
        // order of all three has to stay the same.
        String[] keys = {"stnRandomAnswer", "stnTimeTicket", "stnInvisibleQuestionImage", "stnExitRequest",
                "stnFullDisplay", "stnThemeList", "stnAddBookMark", "stnDelBookMark", "stnDisableAdDialog"};
        Object[] defaults = {false, "20", true, true, false, "0", true, true, false};
        assertEquals(keys.length, screen.getPreferenceCount());
        for (int i = 0; i < keys.length; i++)
        {
            Preference preference = screen.getPreference(i);
            assertEquals(keys[i], preference.getKey());
            // List values compare as strings and check boxes as booleans, which is why defaults
            // mixes both types.
            assertEquals(defaults[i], preference instanceof ListPreference ? ((ListPreference) preference).getValue()
                    : ((CheckBoxPreference) preference).isChecked());
        }
        // The settings screen counts as a top screen, so Back asks to exit; "No" keeps settings
        // open.
        activity.onBackPressed();
        idle();
        clickIn(exitDialog(), "No");

        // Flips each check box except stnExitRequest at index 3; indices 1 and 5 are the two list
        // preferences.
        for (int i : new int[]{0, 2, 4, 6, 7, 8})
            ((CheckBoxPreference) screen.getPreference(i)).setChecked(!(Boolean) defaults[i]);
        ((ListPreference) screen.getPreference(1)).setValue("30");
        assertEquals("30", PreferenceManager.getDefaultSharedPreferences(activity).getString("stnTimeTicket", null));
        GeneralSettingsData data = ViewModelProviders.of(activity).get(GeneralSettingsData.class);
        // Getters reread the stored values, so the flipped boxes and the 30 minutes show without a
        // new instance.
        assertTrue(data.isJumble() && !data.isInvisibleImage() && !data.isAutoAddBookmark() && !data.isAutoDelBookmark()
                && data.isDisableAdDialog());
        assertEquals(30, data.getExamTime());
        // stnFullDisplay was flipped to true, yet the window is not full screen yet; the flag is
        // checked again after the theme change.
        assertFalse(fullScreen());

        ((ListPreference) screen.getPreference(5)).setValue("1");
        // After theme 1 the activity is taken again from the controller; the instance it now holds
        // is full screen, uses a non-light theme and still shows Settings.
        idle();
        activity = controller.get();
        assertEquals("Settings", toolbarTitle());
        assertTrue(fullScreen());
        TypedValue light = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.isLightTheme, light, true);
        assertEquals(0, light.data);
        openFromDrawer("Theory");
        // Under theme 1 the theory list turns 0xFF212121 and pages start with the dark style
        // string.
        assertEquals(0xFF212121, ((ColorDrawable) list().getBackground()).getColor());
        clickText("Road signs");
        clickText("Road signs, section 1");
        assertTrue(page().startsWith(text(R.string.DarkStyle)));
    }

    @Test
    public void backOnATopScreenAsksFirstOnlyWhileExitRequestIsOnAndTheDrawerExitFinishes()
    {
        start();
        // With stnExitRequest at its default of true, Back on the first screen asks first, and
        // "No" closes the dialog without finishing.
        activity.onBackPressed();
        idle();
        clickIn(exitDialog(), "No");
        assertNull(exitDialog());
        assertFalse(activity.isFinishing());
        // The drawer's Exit finishes without asking.
        openFromDrawer("Exit");
        assertTrue(activity.isFinishing());

        // Clears the shadow's finishing flag so the same activity can be checked again.
        shadowOf(activity).resetIsFinishing();
        // With the request off, Back finishes at once and no dialog opens.
        exitRequest(false);
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        assertNull(exitDialog());

        // With the request on again, "Yes" in the dialog finishes.
        shadowOf(activity).resetIsFinishing();
        exitRequest(true);
        activity.onBackPressed();
        idle();
        clickIn(exitDialog(), "Yes");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStartAfterAnUpdateShowsTheNotesOfTheNewerVersionsOnce()
    {
        // Stores 1431 as the previous version, so this start counts as an update from it.
        RuntimeEnvironment.getApplication().getSharedPreferences("GeneralScreenData.preferences", Context.MODE_PRIVATE)
                .edit().putInt("GeneralScreenData.previousVersion", 1431).commit();
        start();
        View dialog = dialog("UpdateFragment");
        // The dialog joins the all-versions note and the 1432 note, each followed by this rule.
        String rule = "<hr width=\"100%\">";
        assertEquals(text(R.string.lastUpdateAllVer1) + rule + text(R.string.lastUpdate1v1432) + rule,
                shadowOf((WebView) dialog.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        clickIn(dialog, "OK");
        assertNull(dialog("UpdateFragment"));
        // After OK the new version counts as seen, so the restarted app shows no notes.
        restart();
        assertNull(dialog("UpdateFragment"));
    }

    @Test
    public void sevenSolvedTicketsBringTheRatingDialogUntilNoTurnsItOff()
    {
        start();
        // Six solved tickets show nothing; the seventh brings the rating dialog.
        solve(6, "Ticket 1");
        assertNull(dialog("RatingDialogFragment"));
        solve(1, "Ticket 1");
        clickIn(dialog("RatingDialogFragment"), "Rate now");
        // The started intent is still recorded, so the market URI is read back from the shadow.
        assertEquals("market://details?id=com.ralnovia.gosnadzora", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(dialog("RatingDialogFragment"));

        openFromDrawer("Exam");
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, so
        // "Rate now" takes the no-store path with its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        solve(7, "SE exam");
        clickIn(dialog("RatingDialogFragment"), "Rate now");
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
        solve(7, "SE exam");
        // "Rate now" and "Later" each let seven more solved exams bring the dialog back; only "No"
        // turns it off for good.
        clickIn(dialog("RatingDialogFragment"), "Later");
        assertNull(dialog("RatingDialogFragment"));
        // After "No", seven more exams show no dialog.
        solve(7, "SE exam");
        clickIn(dialog("RatingDialogFragment"), "No");
        solve(7, "SE exam");
        assertNull(dialog("RatingDialogFragment"));
    }

    @Test
    public void otherAppsListTheEntriesAndARowOpensItsStorePage()
    {
        start();
        openFromDrawer("Other apps");
        assertEquals("Other apps", toolbarTitle());
        assertEquals(2, list().getAdapter().getItemCount());
        assertNotNull(findText("Placeholder app one"));
        clickText("Placeholder app two");
        assertEquals("market://details?id=com.example.placeholder.two", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aNewStartOpensTheModeAndTabLastUsedWithItsDrawerItemChecked()
    {
        start();
        clickText("PDD");
        openFromDrawer("Theory");
        restart();
        assertEquals("Theory", toolbarTitle());
        NavigationView drawer = activity.findViewById(R.id.navigationDrawer);
        assertTrue(drawer.getMenu().findItem(R.id.theoryMenuItem).isChecked());
        assertFalse(drawer.getMenu().findItem(R.id.trainMenuItem).isChecked());
        openFromDrawer("Training");
        // The PDD tab holds 50 tickets, the SE tab 45.
        assertEquals(50, list().getAdapter().getItemCount());
    }

    private void restart()
    {
        // Pauses, stops and destroys in lifecycle order before start() builds a new activity, so
        // only stored state carries over.
        controller.pause().stop().destroy();
        start();
    }

    private RecyclerView list()
    {
        return activity.findViewById(R.id.recyclerView);
    }

    private View row(String text)
    {
        // The row is the parent of the view that holds the text, so the row's other children, such
        // as the update marker, can be found from it.
        return (View) findText(text).getParent();
    }

    private String text(int id)
    {
        return activity.getString(id);
    }

    /**
     * Sets the toolbar SearchView's query without submitting it, then idles so the list reflects
     * it before the next check.
     */
    private void search(String query)
    {
        ((SearchView) activity.getToolbar().getMenu().findItem(R.id.searchMenu).getActionView()).setQuery(query, false);
        idle();
    }

    private String page()
    {
        // The last HTML the page WebView got through loadDataWithBaseURL, as recorded by
        // Robolectric.
        return shadowOf((WebView) activity.findViewById(R.id.pddWebView)).getLastLoadDataWithBaseURL().data;
    }

    private android.preference.PreferenceFragment settings()
    {
        // Settings use the platform PreferenceFragment, so the platform fragment manager finds
        // them, not the support one.
        return (android.preference.PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.generalFrame);
    }

    private boolean fullScreen()
    {
        // Full screen means the window's FLAG_FULLSCREEN bit is set.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** The view of the open dialog fragment with this tag, or null. */
    private View dialog(String tag)
    {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    /** The exit dialog is shown without a tag: the latest dialog, while it shows. */
    private static View exitDialog()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private void exitRequest(boolean on)
    {
        // commit writes the value synchronously, so the next Back already sees it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("stnExitRequest", on).commit();
    }

    private void clickIn(View root, String text)
    {
        findText(root, text).performClick();
        idle();
    }

    /** Opens and leaves tickets through the given button or list row. */
    private void solve(int count, String button)
    {
        // Each pass opens one ticket and leaves it with Back, which counts it as solved for the
        // rating dialog.
        for (int i = 0; i < count; i++)
        {
            clickText(button);
            activity.onBackPressed();
            idle();
        }
    }
}
