/*
 * Shows the exam start screen, where each button builds an exam ticket in the shared
 * TicketViewModel, records the chosen mode in AppState and swaps this screen for
 * GeneralQuestionFragment. The activity-scoped view models AppState, GeneralSettingsData and
 * GeneralScreenData are fetched in onCreate and are the same instances GeneralActivity uses. On a
 * fresh creation, but not on one restored from saved state, onCreateView first asks
 * GeneralActivity to try its video-ad and rating dialogs. onResume registers the fragment as a
 * back-press listener and sets up the shared toolbar for the exam menu, and onPause unregisters
 * it, so back presses reach this screen only while it is resumed.
 */
package com.ralnovia.gosnadzora;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralnovia.gosnadzora.data.AppState;
import com.ralnovia.gosnadzora.data.GeneralScreenData;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;
import com.ralnovia.gosnadzora.data.TicketViewModel;
import com.ralnovia.gosnadzora.interfaces.OnBackPressedListener;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

public class ExamFragment extends Fragment implements OnBackPressedListener
{
    /**
     * Mode codes passed to AppState.setFragmentMode when an exam kind is started; the click
     * handler below picks the code that matches the button pressed.
     */
    public static final byte SE_EXAM_MODE = 0;
    public static final byte PDD_EXAM_MODE = 1;
    public static final byte BOOKMARK_EXAM_MODE = 2;
    public static final byte MARATHON_EXAM_MODE = 3;

    /**
     * Toolbar item whose title shows the current category name; assigned in initToolbar on every
     * resume.
     */
    MenuItem ticketMode;
    /**
     * Becomes true once a click has started a ticket, and is cleared again in onResume.
     */
    boolean btnClicked;
    /**
     * True only when onCreate received saved state, so the ad and rating prompts are skipped for
     * that recreated view; the first onResume clears it.
     */
    boolean afterSavedInstance;

    AppState appState;
    GeneralSettingsData generalSettingsData;
    GeneralScreenData generalScreenData;

    /**
     * Kept so the anonymous click listener can pass this fragment to removeTransaction, where this
     * would mean the listener.
     */
    Fragment self;

    public ExamFragment(){ }

    public static ExamFragment newInstance()
    {
        return new ExamFragment();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        afterSavedInstance = savedInstanceState != null;
        self = this;
        // Scoped to the activity, so these are the same objects GeneralActivity gets with
        // ViewModelProviders.of(this).
        appState = ViewModelProviders.of(getActivity()).get(AppState.class);
        generalSettingsData = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class);
        generalScreenData = ViewModelProviders.of(getActivity()).get(GeneralScreenData.class);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Try to Show some advertising dialog
        if(!afterSavedInstance)
        {
            // getActivity() returns null when the fragment is not attached, hence the check before
            // calling into the activity.
            GeneralActivity genAct = ((GeneralActivity)getActivity());
            if(genAct != null)
            {
                genAct.showVideoAdDialog();
                genAct.showRatingWithChecking();
            }
        }

        // Theme code 1 selects the dark layout; any other value gives the light one.
        View view = inflater.inflate(getLayoutId(generalSettingsData.getThemeToInt()),container,false);
        // The three exam buttons share one listener, which tells them apart by view id.
        view.findViewById(R.id.SEExam).setOnClickListener(onClickListener);
        view.findViewById(R.id.PDDExam).setOnClickListener(onClickListener);
        view.findViewById(R.id.BookMarkExam).setOnClickListener(onClickListener);
        return view;
    }
    @Override
    public void onResume()
    {
        super.onResume();
        afterSavedInstance = false;
        // Registering here and removing in onPause means the activity calls this fragment's
        // onBackPressed only between resume and pause.
        GeneralActivity genAct = ((GeneralActivity) getActivity());
        genAct.registerOnBackPressedListener(this);
        initToolbar(genAct.getToolbar());
        // Re-arms the click guard when the screen becomes active again.
        btnClicked = false;
    }
    @Override
    public void onPause()
    {
        ((GeneralActivity)getActivity()).deleteOnBackPressedListener(this);
        super.onPause();
    }


    /**
     * Back on this screen asks the activity to close; finish(false) shows ExitRequestDialog first
     * when the exit-request setting is on.
     */
    @Override
    public void onBackPressed()
    {
        ((GeneralActivity)getActivity()).finish(false);
    }

    private int getLayoutId(int theme)
    {
        int id;

        switch (theme)
        {
            case 1:
                id = R.layout.exam_dark_fragment;
                break;
            default:
                id = R.layout.exam_fragment;
        }
        return id;
    }

    /**
     * Forwards every toolbar menu click, together with the host activity, to
     * StaticMethods.menuCategoryUpdate; returning true marks the click as handled.
     */
    Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener()
    {
        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            StaticMethods.menuCategoryUpdate((GeneralActivity)getActivity(),item);
            return true;
        }
    };
    /**
     * Clears the menu left by the previous screen, inflates the exam menu, then checks the item
     * for the stored category and shows that category's name as the TicketMode title. Any code
     * other than AII, AIII or AIV falls back to AI, so mi is assigned on every path.
     */
    private void initToolbar(Toolbar toolbar)
    {
        toolbar.setTitle(R.string.ExamName);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.exam_menu);
        toolbar.setOnMenuItemClickListener(onMenuItemClickListener);

        MenuItem mi;
        String category;
        byte categoryCode = generalScreenData.getCategory();
        switch(categoryCode)
        {
            case StaticMethods.NUM_AII:
                mi = toolbar.getMenu().findItem(R.id.AIIMenu);
                category = getString(R.string.TxtAII);
                break;
            case StaticMethods.NUM_AIII:
                mi = toolbar.getMenu().findItem(R.id.AIIIMenu);
                category = getString(R.string.TxtAIII);
                break;
            case StaticMethods.NUM_AIV:
                mi = toolbar.getMenu().findItem(R.id.AIVMenu);
                category = getString(R.string.TxtAIV);
                break;
            default:
                mi = toolbar.getMenu().findItem(R.id.AIMenu);
                category = getString(R.string.TxtAI);
        }
        mi.setChecked(true);
        ticketMode = toolbar.getMenu().findItem(R.id.TicketMode);
        ticketMode.setTitle(category);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Guard against handling a second tap before the new screen replaces this one;
            // onResume re-arms it.
            if(btnClicked)
                return;

            // Stays false when nothing was started, for example when bookmarks are empty, and then
            // no screen change happens.
            boolean updateStateOk = false;

            byte category = generalScreenData.getCategory();
            // The ticket is created in the activity-scoped model so the question screen that
            // replaces this one can read it.
            TicketViewModel model = ViewModelProviders.of(getActivity()).get(TicketViewModel.class);

            switch(v.getId())
            {
                case R.id.SEExam:
                    model.createSEExamTicket(category);
                    appState.setFragmentMode(SE_EXAM_MODE);
                    updateStateOk = true;
                    break;
                case R.id.PDDExam:
                    model.createPDDExamTicket();
                    appState.setFragmentMode(PDD_EXAM_MODE);
                    updateStateOk = true;
                    break;
                case R.id.MarathonExam:
                    model.createMarathonTicket(category, true);
                    appState.setFragmentMode(MARATHON_EXAM_MODE);
                    updateStateOk = true;
                    // No break: continues with the bookmark check
                case R.id.BookMarkExam:
                    // Reached by the bookmark button and also by the marathon case falling
                    // through. With at least one bookmark it builds a bookmark ticket and sets
                    // BOOKMARK_EXAM_MODE, replacing a mode set just before; with none it only
                    // shows a toast and leaves updateStateOk as it was.
                    if(DatabaseSingletone.getBookmarkDatabase().bookmarkDao().getBookMarkCount() <= 0)
                    {
                        Toast.makeText(getContext(),R.string.NoQuestionInBookmark,Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        model.createBookMarkExamTicket(category);
                        appState.setFragmentMode(BOOKMARK_EXAM_MODE);
                        updateStateOk = true;
                    }
                    break;
            }

            // Remove and add fragments
            if(updateStateOk)
            {
                btnClicked = true;
                // Inc solved ticket for rating dialog showing
                generalScreenData.incSolvedTicket();

                // The question fragment replaces the frame content first, and then this fragment
                // is removed explicitly through self.
                GeneralQuestionFragment fragment = GeneralQuestionFragment.newInstance();
                FragmentActivity activity = getActivity();
                StaticMethods.replaceTransaction(activity,fragment,R.id.generalFrame,false);
                StaticMethods.removeTransaction(activity,self);
            }

        }
    };
}
