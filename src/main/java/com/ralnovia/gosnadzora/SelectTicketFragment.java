/*
 * Ticket selection screen: a three-tab ViewPager holding the SelectTicketForSE, SelectTicketForPDD
 * and SelectTicketForBookMark pages. The pager is kept in step with a TabLayout and with the
 * fragment mode stored in the activity-scoped AppState, so the last chosen page returns on each
 * resume. The toolbar menu is rebuilt on every page change, showing the clear-bookmarks or
 * clear-statistics action for that page and checking the current category from GeneralScreenData.
 * Picking a category replaces the screen with a new instance flagged as recreated; like a restore
 * from saved state, this skips the video ad and rating prompt shown on a fresh start. Back
 * presses, registered only between resume and pause, finish the activity.
 */
package com.ralnovia.gosnadzora;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ralnovia.gosnadzora.data.AppState;
import com.ralnovia.gosnadzora.data.GeneralScreenData;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;
import com.ralnovia.gosnadzora.interfaces.OnBackPressedListener;

public class SelectTicketFragment extends Fragment implements OnBackPressedListener {
    /**
     * Mode values equal the tab positions (0 SE, 1 PDD, 2 bookmarks), which lets updateView use
     * the stored mode directly as a page index.
     */
    public static final byte   PDD_FRAGMENT_MODE = 1,
                        BOOKMARK_FRAGMENT_MODE = 2,
                        SAFETY_EXPLOITATION_FRAGMENT_MODE = 0;
    /**
     * Argument key for the recreate flag; onCreate reads it once and then clears the arguments.
     */
    private static final String RECREATE = "recreate";
    AppState appState;
    GeneralSettingsData generalSettingsData;
    GeneralScreenData generalScreenData;
    /**
     * Position of the page last selected; initToolbar reads it to choose which clear action to
     * show.
     */
    byte tabItem;
    TabLayout tabLayout;
    ViewPager viewPager;
    boolean recreate;
    boolean afterSavedInstance;
    Fragment self;
    /**
     * Category menu handler: after StaticMethods.menuCategoryUpdate applies the chosen item, the
     * screen is swapped for a new instance with recreate true, so the ad and rating prompt are
     * skipped. Every click is reported as handled.
     */
    Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            GeneralActivity activity = (GeneralActivity) getActivity();
            StaticMethods.menuCategoryUpdate(activity, item);
            if (activity==null) return true;
            StaticMethods.replaceTransaction(activity, SelectTicketFragment.newInstance(true),R.id.generalFrame,false);
            return true;
        }
    };
    TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tapping a tab moves the pager; a tap on the already selected tab goes to
            // onTabReselected, which does nothing.
            viewPager.setCurrentItem(tab.getPosition());
        }
        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }
    };

    public SelectTicketFragment() {
    }

    public static SelectTicketFragment newInstance(){
        return newInstance(false);
    }

    public static SelectTicketFragment newInstance(boolean recreate) {
        Bundle args = new Bundle();
        args.putBoolean(RECREATE, recreate);
        SelectTicketFragment fragment = new SelectTicketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the arguments are cleared after reading, a later recreation of this fragment
        // from saved state sees no recreate flag, and afterSavedInstance covers that case instead.
        recreate = getArguments().getBoolean(RECREATE,false);
        getArguments().clear();
        afterSavedInstance = savedInstanceState!=null;
        self = this;
        generalScreenData = ViewModelProviders.of(getActivity()).get(GeneralScreenData.class);
        generalSettingsData = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class);
        appState = ViewModelProviders.of(getActivity()).get(AppState.class);
    }

    private void updateView(ViewPager viewPager) {
        // A new adapter is built on every resume; pages 0, 1 and 2 map to the SE, PDD and bookmark
        // lists.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position==0 ? SelectTicketForSE.newInstance() : position==1 ? SelectTicketForPDD.newInstance() : SelectTicketForBookMark.newInstance();
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab, tabItem, toolbar actions and the stored AppState mode in step
                // with a swiped page. initToolbar must come after the tabItem update because it
                // reads tabItem.
                tabLayout.getTabAt(position).select();
                tabItem = (byte) position;
                GeneralActivity activity = (GeneralActivity) SelectTicketFragment.this.getActivity();
                initToolbar(activity.getToolbar());
                switch (position){
                    case 1:
                        appState.setFragmentMode(PDD_FRAGMENT_MODE);
                        break;
                    case 2:
                        appState.setFragmentMode(BOOKMARK_FRAGMENT_MODE);
                        break;
                        default:
                            appState.setFragmentMode(SAFETY_EXPLOITATION_FRAGMENT_MODE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Restores the page from the stored mode; any unknown mode falls back to the SE page at 0.
        switch (appState.getFragmentMode()) {
            case PDD_FRAGMENT_MODE: {
                tabItem = PDD_FRAGMENT_MODE;
                break;
            }
            case BOOKMARK_FRAGMENT_MODE:{
                tabItem = BOOKMARK_FRAGMENT_MODE;
                break;
            }
            default: {
                tabItem = SAFETY_EXPLOITATION_FRAGMENT_MODE;
            }
        }
        viewPager.setCurrentItem(tabItem);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The video ad and rating prompt appear only on a fresh start, not after a restore or a
        // category change.
        if (!afterSavedInstance && !recreate) {
            GeneralActivity activity = (GeneralActivity) getActivity();
            if (activity != null) {
                activity.showVideoAdDialog();
                activity.showRatingWithChecking();
            }
        }
        View view = inflater.inflate(getLayoutId(generalSettingsData.getThemeToInt()),null);
        viewPager = view.findViewById(R.id.SelectTicketViewPager);
        tabLayout = view.findViewById(R.id.SelectTicketTabLayout);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        afterSavedInstance = false;
        GeneralActivity activity = (GeneralActivity) getActivity();
        activity.registerOnBackPressedListener(this);
        Toolbar toolbar = activity.getToolbar();
        // updateView must run before initToolbar, since it sets tabItem from the stored mode and
        // initToolbar reads tabItem to pick the clear action.
        updateView(viewPager);
        initToolbar(toolbar);
        // Selects the tab matching the stored mode; a mode other than the three constants leaves
        // the tabs as they are.
        chooseTabLayout(appState.getFragmentMode());
    }

    private void chooseTabLayout(int fragmentMode) {
        switch (fragmentMode){
            case PDD_FRAGMENT_MODE:
                viewPager.setCurrentItem(1);//PDD
                tabLayout.getTabAt(1).select();
                break;
            case BOOKMARK_FRAGMENT_MODE:
                viewPager.setCurrentItem(2);//BOOKMARK
                tabLayout.getTabAt(2).select();
                break;
            case SAFETY_EXPLOITATION_FRAGMENT_MODE:
                viewPager.setCurrentItem(0);
                tabLayout.getTabAt(0).select();
                break;
        }
    }

    private void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.SelectTicketName);
        // Clearing before inflating stops repeated calls, one per page change and one per resume,
        // from stacking duplicate menu items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.select_ticket_menu);
        toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
        MenuItem mClearBookMark = toolbar.getMenu().findItem(R.id.clearBookMark);
        MenuItem mClearStatistic = toolbar.getMenu().findItem(R.id.clearStatisticMenu);
        // Only the bookmarks page shows the clear-bookmarks action; every other page shows
        // clear-statistics instead.
        if (tabItem == BOOKMARK_FRAGMENT_MODE) {
            mClearBookMark.setVisible(true);
            mClearStatistic.setVisible(false);
        } else{
            mClearBookMark.setVisible(false);
            mClearStatistic.setVisible(true);
        }
        //category menu
        String s;
        MenuItem item;
        // Checks the menu item for the current category and copies its label onto the TicketMode
        // item; a category matching none of the three cases is shown as AI.
        switch (generalScreenData.getCategory()) {
            case StaticMethods.NUM_AII:
                item = toolbar.getMenu().findItem(R.id.AIIMenu);
                s = getString(R.string.TxtAII);
                break;
            case StaticMethods.NUM_AIII:
                item = toolbar.getMenu().findItem(R.id.AIIIMenu);
                s = getString(R.string.TxtAIII);
                break;
            case StaticMethods.NUM_AIV:
                item = toolbar.getMenu().findItem(R.id.AIVMenu);
                s = getString(R.string.TxtAIV);
                break;
            default:
                item = toolbar.getMenu().findItem(R.id.AIMenu);
                s = getString(R.string.TxtAI);
                break;
        }
        item.setChecked(true);
        toolbar.getMenu().findItem(R.id.TicketMode).setTitle(s);
    }


    @Override
    public void onPause() {
        ((GeneralActivity)getActivity()).deleteOnBackPressedListener(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        ((GeneralActivity)getActivity()).finish(false);
    }

    /**
     * Theme 1 selects the dark layout and any other value the light one.
     */
    private @LayoutRes int getLayoutId(int themeId){
        switch (themeId){
            case 1 :
                return R.layout.select_ticket_dark_fragment;
            default:
                return R.layout.select_ticket_fragment;
        }
    }


}
