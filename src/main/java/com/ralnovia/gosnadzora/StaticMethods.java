/*
 * Static helpers shared by the app's screens: fragment transactions on the activity's or a parent
 * fragment's manager, big-endian conversion between int and byte arrays, toolbar category menu
 * handling, and bitmap decoding that backs off on memory errors. menuCategoryUpdate is the entry
 * point for toolbar menu clicks. It writes the chosen category into the activity-scoped
 * GeneralScreenData view model and hands the TicketMode item to nextCategory to cycle categories.
 * It also clears statistics or bookmarks through the database singletons. The NUM_ bytes are the
 * category values stored in GeneralScreenData and passed to the stats DAO.
 */
package com.ralnovia.gosnadzora;

import android.arch.lifecycle.ViewModelProviders;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.ralnovia.gosnadzora.data.AppState;
import com.ralnovia.gosnadzora.data.GeneralScreenData;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

public class StaticMethods
{
    /**
     * Category codes stored in GeneralScreenData and used as the statistics key; nextCategory
     * cycles through them in this order.
     */
    public static final byte NUM_AI = 0;
    public static final byte NUM_AII = 1;
    public static final byte NUM_AIII = 2;
    public static final byte NUM_AIV = 3;
    /**
     * Statistics key for the traffic-rules mode, used by the clear-statistics branch.
     */
    private static final byte NUM_PDD = 4;

    /**
     * Replaces whatever is in frameId on the activity's support manager. commitAllowingStateLoss
     * lets this run after the activity has saved its state instead of throwing, at the cost of
     * losing the change if that state is later restored.
     */
    public static void replaceTransaction(FragmentActivity activity, Fragment fragment, int frameId, boolean addToBackStack)
    {
        FragmentTransaction fTrans = activity.getSupportFragmentManager().beginTransaction();
        fTrans.replace(frameId, fragment);
        if (addToBackStack) fTrans.addToBackStack(null);
        fTrans.commitAllowingStateLoss();
    }

    /**
     * Same as the activity overload but on the parent fragment's child manager, and with plain
     * commit, which throws IllegalStateException if called after the parent's state has been
     * saved.
     */
    public static void replaceTransaction(Fragment parentFragment, Fragment fragment, int frameId, boolean addToBackStack)
    {
        FragmentTransaction fTrans = parentFragment.getChildFragmentManager().beginTransaction();
        fTrans.replace(frameId, fragment);
        if (addToBackStack) fTrans.addToBackStack(null);
        fTrans.commit();
    }

    /**
     * Adds the fragment on top of the container's current contents instead of replacing them, with
     * plain commit.
     */
    static void addTransaction(FragmentActivity activity, Fragment fragment, int frameId, boolean addToBackStack)
    {
        FragmentTransaction fTrans = activity.getSupportFragmentManager().beginTransaction();
        fTrans.add(frameId, fragment);
        if (addToBackStack) fTrans.addToBackStack(null);
        fTrans.commit();
    }

    /**
     * Removes a support fragment and, like the activity replace, tolerates being called after
     * state is saved.
     */
    public static void removeTransaction(FragmentActivity activity, Fragment fragment)
    {
        FragmentTransaction fTrans = activity.getSupportFragmentManager().beginTransaction();
        fTrans.remove(fragment);
        fTrans.commitAllowingStateLoss();
    }

    /**
     * Overload for framework fragments, which live in the activity's platform FragmentManager
     * rather than the support one.
     */
    public static void removeTransaction(FragmentActivity activity, android.app.Fragment fragment)
    {
        android.app.FragmentTransaction fTrans = activity.getFragmentManager().beginTransaction();
        fTrans.remove(fragment);
        fTrans.commitAllowingStateLoss();
    }

    /**
     * Splits the int into four bytes, most significant first. Example: 258 (0x00000102) gives {0,
     * 0, 1, 2}; negative values keep their two's-complement bits, so -1 gives four 0xFF bytes.
     */
    public static byte[] intToByteArray(int number)
    {
        byte[] bytes = new byte[4];
        bytes[3] = (byte)(number & 0xFF);
        bytes[2] = (byte)((number >> 8) & 0xFF);
        bytes[1] = (byte)((number >> 16) & 0xFF);
        bytes[0] = (byte)((number >> 24) & 0xFF);

        return bytes;
    }

    /**
     * Inverse of intToByteArray, reading big-endian. Only the first four bytes count when the
     * array is longer, and shorter arrays give a smaller number: {1, 2} gives 1*256 + 2 = 258, and
     * an empty array gives 0. Each byte is masked with 0xFF so negative bytes add 0..255 instead
     * of sign-extending.
     */
    public static int byteArrayToInt(byte[] bytes)
    {
        if (bytes.length > 3) return (bytes[3] & 0xFF) + ((bytes[2] & 0xFF) << 8) + ((bytes[1] & 0xFF) << 16) + ((bytes[0] & 0xFF) << 24);
        if (bytes.length > 2) return (bytes[2] & 0xFF) + ((bytes[1] & 0xFF) << 8) + ((bytes[0] & 0xFF) << 16);
        if (bytes.length > 1) return (bytes[1] & 0xFF) + ((bytes[0] & 0xFF) << 8);
        if (bytes.length > 0) return bytes[0] & 0xFF;
        return 0;
    }

    /**
     * Handles a toolbar menu click. Each category item checks itself, shows its name on the
     * TicketMode item and stores the category. TicketMode advances to the next category, and the
     * two clear items wipe data. Other ids have no effect, and null arguments return at once.
     */
    public static void menuCategoryUpdate(GeneralActivity generalActivity, MenuItem item)
    {
        if (generalActivity == null || item == null) return;

        Toolbar toolbar = generalActivity.getToolbar();
        MenuItem itemCategory = toolbar.getMenu().findItem(R.id.TicketMode);
        GeneralScreenData generalScreenData = ViewModelProviders.of(generalActivity).get(GeneralScreenData.class);

        switch (item.getItemId())
        {
            case R.id.AIMenu: item.setChecked(true);
                itemCategory.setTitle(generalActivity.getString(R.string.TxtAI));
                generalScreenData.setCategory(NUM_AI); break;
            case R.id.AIIMenu: item.setChecked(true);
                itemCategory.setTitle(generalActivity.getString(R.string.TxtAII));
                generalScreenData.setCategory(NUM_AII); break;
            case R.id.AIIIMenu: item.setChecked(true);
                itemCategory.setTitle(generalActivity.getString(R.string.TxtAIII));
                generalScreenData.setCategory(NUM_AIII); break;
            case R.id.AIVMenu: item.setChecked(true);
                itemCategory.setTitle(generalActivity.getString(R.string.TxtAIV));
                generalScreenData.setCategory(NUM_AIV); break;
            case R.id.TicketMode:
                nextCategory(generalActivity, toolbar.getMenu(), itemCategory);
                break;
            case R.id.clearStatisticMenu:
                // Which statistics are cleared depends on the screen currently shown; any other
                // mode leaves the switch without touching the database.
                byte fragmentMode = ViewModelProviders.of(generalActivity).get(AppState.class).getFragmentMode();
                byte category = 0;

                // mode 0: tickets of the selected category, mode 1: traffic rules
                if (fragmentMode == SelectTicketFragment.SAFETY_EXPLOITATION_FRAGMENT_MODE)
                {
                    category = generalScreenData.getCategory();
                }
                else if (fragmentMode == SelectTicketFragment.PDD_FRAGMENT_MODE)
                {
                    category = NUM_PDD;
                }
                else break;

                // getCategory returns a byte, so this keeps a negative value from reaching the
                // DAO.
                if (category >= 0)
                {
                    DatabaseSingletone.getStatsDatabase().statsDao().clearStatistic(category);
                }

                break;
            case R.id.clearBookMark:
                // Unlike clearStatistic, this takes no category or mode.
                DatabaseSingletone.getBookmarkDatabase().bookmarkDao().clearBookMark();
                break;
        }
    }

    /**
     * Moves the check to the next category, wrapping AIV back to AI. Each pass reads whether the
     * current item is checked, then loads the following item, and the loop stops after a checked
     * item is read, so the loaded item is its successor. Trace with AII checked: pass 1 reads AI
     * (unchecked) and loads AII; pass 2 reads AII (checked) and loads AIII, so AIII is selected.
     * The attempt < 4 bound ends the loop on pass 4, which loads AI; that is also the result when
     * nothing is checked.
     */
    private static void nextCategory(GeneralActivity generalActivity, Menu menu, MenuItem itemCategory)
    {
        MenuItem itemCategoryMenu = menu.findItem(R.id.AIMenu);
        String strCategory = generalActivity.getString(R.string.TxtAI);
        int numCategory = 0;
        byte attempt = 0;
        boolean checked;

        do {
            checked = itemCategoryMenu.isChecked();
            attempt++;
            // These defaults survive only when attempt is 4, that is, after AIV was read.
            int id = R.id.AIMenu;
            int iString = R.string.TxtAI;
            numCategory = NUM_AI;

            switch (attempt) {
                case 1:
                    id = R.id.AIIMenu;
                    iString = R.string.TxtAII;
                    numCategory = NUM_AII;
                    break;
                case 2:
                    id = R.id.AIIIMenu;
                    iString = R.string.TxtAIII;
                    numCategory = NUM_AIII;
                    break;
                case 3:
                    id = R.id.AIVMenu;
                    iString = R.string.TxtAIV;
                    numCategory = NUM_AIV;
                    break;
            }

            itemCategoryMenu = menu.findItem(id);
            strCategory = generalActivity.getString(iString);
        } while (!checked && attempt < 4);

        // Applies the same three updates as a direct category click in menuCategoryUpdate.
        itemCategoryMenu.setChecked(true);
        itemCategory.setTitle(strCategory);
        ViewModelProviders.of(generalActivity).get(GeneralScreenData.class).setCategory((byte)numCategory);
    }

    /**
     * Decodes a drawable resource, retrying with a larger inSampleSize after each OutOfMemoryError
     * so the bitmap comes out at lower resolution. Sample sizes 1 through 32 are tried, 32
     * attempts in all, and null is returned if every one runs out of memory. BitmapFactory rounds
     * the sample size down to a power of two, so consecutive retries can decode at the same scale.
     */
    public static Bitmap decodeResource(Resources res, int resId)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;

        while(options.inSampleSize <= 32)
        {
            try { return BitmapFactory.decodeResource(res , resId, options); }
            catch(OutOfMemoryError outOfMemoryError) { options.inSampleSize++; }
        }

        return null;
    }
}
