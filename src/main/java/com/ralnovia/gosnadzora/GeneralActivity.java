/*
 * Hosts the main screens in the generalFrame container, switches between them from the navigation
 * drawer and stores the choice as the app mode in the AppState view model. onCreate applies the
 * full-screen and theme settings before the layout is set, binds the purchase service, then
 * restores or creates the screen for the stored mode and shows an update dialog when the installed
 * version code differs from the saved one. Fragments register as back-press listeners and get the
 * back key whenever the drawer is closed. The activity also decides when to offer the rating and
 * video-ad dialogs, using counters held in GeneralScreenData, and receives the video dialog's
 * answer through getterResult.
 */
package com.ralnovia.gosnadzora;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralnovia.gosnadzora.advertising.VideoAppodeal;
import com.ralnovia.gosnadzora.data.AppState;
import com.ralnovia.gosnadzora.data.GeneralScreenData;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;
import com.ralnovia.gosnadzora.interfaces.GetterResult;
import com.ralnovia.gosnadzora.interfaces.IVideoAd;
import com.ralnovia.gosnadzora.interfaces.OnBackPressedListener;
import com.ralnovia.gosnadzora.purchases.PurchaseService;

import java.util.ArrayList;

public class GeneralActivity extends AppCompatActivity implements OnBackPressedListener, IVideoAd, GetterResult
{
    // View
    Toolbar toolbar;
    DrawerLayout drawerLayout;

    // Another elements
    ArrayList<OnBackPressedListener> onBackPressedListeners;
    /**
     * Bound in onCreate and set to null in onDestroy; the methods below check for null before
     * using it.
     */
    PurchaseService purchaseService;
    VideoAppodeal videoAppodeal;

    // ViewModels
    AppState appState;
    GeneralSettingsData generalSettingsData;
    GeneralScreenData generalScreenData;

    /**
     * Used as the activity argument inside the drawer listener, where this would mean the
     * listener.
     */
    GeneralActivity self;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        self = this;

        // Full Display initialization
        if(getFullDisplay())
            initFullDisplay();


        // Window features must be requested before any content is added, which is why full-screen
        // setup runs before super.onCreate and setContentView.
        super.onCreate(savedInstanceState);

        // Init ViewModels
        appState = ViewModelProviders.of(this).get(AppState.class);
        // The settings model is needed before setContentView because the theme it selects must be
        // set before the layout is inflated.
        generalSettingsData = ViewModelProviders.of(this).get(GeneralSettingsData.class);
        generalScreenData = ViewModelProviders.of(this).get(GeneralScreenData.class);



        // Set theme mode
        setTheme(generalSettingsData.getThemeToInt() != 1 ? R.style.AppTheme : R.style.AppThemeDark);

        // Init View
        setContentView(R.layout.activity_general);

        // Create objects
        videoAppodeal = new VideoAppodeal(this);
        // Bound here and unbound in onDestroy.
        purchaseService = new PurchaseService(this);
        purchaseService.bindPurchasesService();

        // Init more elements in view
        initToolbar();
        // Both read appState, so they run only after the view models are fetched.
        initDrawerLayout();
        // A fragment is added only when the frame is empty, so a fragment restored after
        // recreation is kept as it is.
        initGeneralFrame();

        // Initialize Listeners
        onBackPressedListeners =  new ArrayList<>();

        // Check the application update
        if(compareVersion())
        {
            // Saving the current code first means the update dialog appears once for each new
            // version code; when the version lookup fails, -1 is stored.
            generalScreenData.setPreviousVersion(getCurrentAppVersion());
            showDialogUpdate();
        }
    }
    @Override
    protected void onDestroy()
    {
        // Destroy PurchaseService
        if(purchaseService != null)
        {
            purchaseService.unbindPurchasesService();
            purchaseService = null;
        }

        // Listeners
        onBackPressedListeners.clear();
        // The list is nulled here, so registering a listener after onDestroy would throw.
        onBackPressedListeners = null;

        self = null;
        toolbar = null;
        drawerLayout = null;
        super.onDestroy();
    }
    @Override
    protected void onStop()
    {
        // AppState is saving here
        appState.saveStateInFile();
        super.onStop();
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The hardware menu key opens the toolbar's overflow menu.
        if(keyCode == KeyEvent.KEYCODE_MENU)
            showToolbarMenu();

        return super.onKeyUp(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        // Only results for request code 1001 are forwarded, and only while the purchase service is
        // still bound.
        if(requestCode == 1001)
            if(purchaseService != null)
                purchaseService.updatePurchases(resultCode,data);
    }
    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer; only when the drawer is closed is the press passed to
        // the registered listeners.
        if(drawerLayout.isDrawerVisible(Gravity.START))
        {
            drawerLayout.closeDrawer(Gravity.START);
        }
        else
        {
            notifyListeners();
        }
    }

    // Another functions
    public void finish(boolean skipFinishRequest)
    {
        // Check the Exit Request
        if(skipFinishRequest || !generalSettingsData.isExitRequest())
            finish();
        else
            new ExitRequestDialog().show(getSupportFragmentManager(),null);
    }


    /**
     * Hides the window title and sets the window full-screen; it must run before content is added.
     */
    private void initFullDisplay()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    private void initToolbar()
    {
        toolbar = findViewById(R.id.generalToolbar);
        // Tapping the navigation icon opens the drawer through onClickListener.
        toolbar.setNavigationIcon(R.mipmap.ic_light_drawer);
        toolbar.setNavigationOnClickListener(onClickListener);
    }
    private void initDrawerLayout()
    {
        drawerLayout = findViewById(R.id.generalDrawerLayout);
        NavigationView navigationView = drawerLayout.findViewById(R.id.navigationDrawer);
        initNavigationView(navigationView);
        navigationView.setNavigationItemSelectedListener(onNavigationItemSelectedListener);
    }
    private void initGeneralFrame()
    {
        // Create fragment and init it
        if (getSupportFragmentManager().findFragmentById(R.id.generalFrame) == null)
        {
            // A null result means settings mode, which is shown through the platform fragment
            // manager by openSettings.
            Fragment fragment = getFragmentForGeneralFrame();
            if(fragment != null)
                StaticMethods.addTransaction(this,fragment,R.id.generalFrame,false);
            else
                openSettings();
        }
    }

    /**
     * Maps the stored app mode to a new screen. Settings returns null so the caller opens the
     * preferences instead, and an unknown mode is reset to training and gets the ticket selection
     * screen.
     */
    private Fragment getFragmentForGeneralFrame()
    {
        Fragment fragment = null;
        switch (appState.getAppMode())
        {
            case AppState.TRAIN_APP_MODE:
                fragment = SelectTicketFragment.newInstance();
                break;
            case AppState.EXAM_APP_MODE:
                fragment = ExamFragment.newInstance();
                break;
            case AppState.THEORY_APP_MODE:
                fragment = new TheoryLevel1Fragment();
                break;
            case AppState.DISABLE_ADVERTISING_APP_MODE:
                fragment = new DisableAdvertisingFragment();
                break;
            case AppState.NEW_APP_MODE:
                fragment = new NewAppFragment();
                break;
            case AppState.SETTINGS_APP_MODE:
                break;
            default:
                // Set train mode like default
                appState.setAppMode(AppState.TRAIN_APP_MODE);
                fragment = SelectTicketFragment.newInstance();
        }

        return fragment;
    }

    /**
     * Fragments use this to set their own title and menu on the shared toolbar.
     */
    public Toolbar getToolbar()
    {
        return toolbar;
    }
    private void openSettings()
    {
        // The PreferenceFragment is added through getFragmentManager(), not the support manager,
        // so the support fragment in generalFrame is removed first to leave the frame to it.
        PreferenceFragment prefFragment = new PreferenceFragment();

        // Remove self from fragments stack
        removeThisFragment();

        getFragmentManager().beginTransaction().replace(R.id.generalFrame,prefFragment).commit();
    }
    private void showToolbarMenu()
    {
        toolbar.showOverflowMenu();
    }

    // Work with update fragment
    private boolean compareVersion()
    {
        // True whenever the saved code differs from the installed one; getCurrentAppVersion gives
        // -1 if the lookup fails.
        int currentVersionInt = getCurrentAppVersion();
        int lastVersionInt = generalScreenData.getPreviousVersion();

        return currentVersionInt != lastVersionInt;
    }
    /**
     * Returns the package versionCode, or -1 if the package lookup throws.
     */
    public int getCurrentAppVersion()
    {
        int currentVersion = -1;
        try
        {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(),0).versionCode;
        }catch(Exception e){}

        return currentVersion;
    }
    public void showDialogUpdate()
    {
        UpdateFragment updateFragment = new UpdateFragment();
        // Tagged with the class's simple name so showVideoAdDialog can find an open update dialog
        // by that tag.
        updateFragment.show(getSupportFragmentManager(), UpdateFragment.class.getSimpleName());
    }



    /**
     * A support fragment in the frame is removed with the support manager; otherwise the platform
     * manager is checked. The cast assumes that anything the platform manager holds in
     * generalFrame is a PreferenceFragment.
     */
    private void removeThisFragment()
    {

        // Inspect the fragment manager
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.generalFrame);
        if(fragment != null)
            // Normal fragment remove
            StaticMethods.removeTransaction(this,fragment);
        else
        {
            //Check the settings frame
            PreferenceFragment prefFragment = (PreferenceFragment) getFragmentManager().findFragmentById(R.id.generalFrame);
            if(prefFragment != null)
                //Some preferences fragment for settings
                StaticMethods.removeTransaction(this,prefFragment);
        }
    }

    /**
     * Checks the drawer item that matches the stored mode; training and any unknown mode check the
     * training item.
     */
    private void initNavigationView(NavigationView navigationView)
    {
        int id;
        switch(appState.getAppMode())
        {
            case AppState.EXAM_APP_MODE:
                id = R.id.examMenuItem;
                break;
            case AppState.THEORY_APP_MODE:
                id = R.id.theoryMenuItem;
                break;
            case AppState.SETTINGS_APP_MODE:
                id = R.id.settingsMenuItem;
                break;
            case AppState.DISABLE_ADVERTISING_APP_MODE:
                id = R.id.disableAdvertisingMenuItem;
                break;
            case AppState.NEW_APP_MODE:
                id = R.id.newAppMenuItem;
                break;
            default:
                id = R.id.trainMenuItem;
        }

        navigationView.getMenu().findItem(id).setChecked(true);
    }

    // Show Rating Dialog
    public void showRatingWithChecking()
    {
        if(ratingChecking())
        {
            // The counter is reset before the dialog opens, so the rating check passes again only
            // after the solved count climbs back to MAX_SOLVED_TICKET.
            generalScreenData.resetSolvedTicket();
            showRatingDialog();
        }
    }
    private boolean ratingChecking()
    {
        // True when the rating dialog is not disabled and the solved-ticket count, raised by
        // ExamFragment for each started exam, has reached MAX_SOLVED_TICKET.
        return !generalScreenData.isDisabledRatingDialog()
                && generalScreenData.getSolvedTicket() >= generalScreenData.MAX_SOLVED_TICKET;
    }
    private void showRatingDialog()
    {
        RatingDialogFragment dialog = new RatingDialogFragment();
        // Tagged with the class's simple name so showVideoAdDialog can detect an open rating
        // dialog.
        dialog.show(getSupportFragmentManager(),RatingDialogFragment.class.getSimpleName());
    }

    // For Video Advertising
    @Override
    public void showVideoAdDialog()
    {
        // Reduce the delay and check it
        if(generalScreenData.getAdDialogDelay() != 0)
        {
            // While the delay is nonzero, each call only lowers it through decAdDialogDelay and
            // returns, so the dialog is considered only once the delay has reached zero.
            generalScreenData.decAdDialogDelay();
            return;
        }

        Fragment updateFrag;
        Fragment ratingFrag;

        // Each fragment should be checked
        FragmentManager manager = getSupportFragmentManager();
        // Dialogs are found by the tags given in showDialogUpdate and showRatingDialog.
        updateFrag = manager.findFragmentByTag(UpdateFragment.class.getSimpleName());
        ratingFrag = manager.findFragmentByTag(RatingDialogFragment.class.getSimpleName());

        // Flag, which signal about readiness of activity to show the dialog
        boolean ready = true;

        //If rating Dialog is ready to open this dialog will not be open
        if(ratingChecking())
            ready = false;

        // Disable advertising checking
        else if(generalSettingsData.isDisableAdDialog())
            ready = false;

        // Purchases checking
        else if (purchaseService == null || purchaseService.isAdDisabled())
            ready = false;

        // Fragments Checking
        else if(updateFrag != null || ratingFrag != null)
            ready = false;


        // Good Advertising loading checking
        boolean loaded = videoAppodeal != null && videoAppodeal.isLoaded();

        // Show the video advertising dialog
        if(ready && loaded)
        {
            // Reached only if, in this order, no rating dialog is due, the user has not disabled
            // the ad dialog, the purchase service exists and ads are not disabled by purchase, no
            // update or rating dialog is open, and the video is loaded.
            generalScreenData.pauseAdDialogDelay();

            VideoAdDialogFragment dialog = new VideoAdDialogFragment();
            // The dialog reports the user's answer back through getterResult.
            dialog.setGetterResult(this);
            dialog.show(getSupportFragmentManager(),null);
        }
    }
    // Function realization from IVideoAd interface
    public void videoRewarded()
    {
        // A rewarded video switches ads off through the purchase service, but only while it is
        // still bound.
        if(purchaseService != null)
            purchaseService.stopAdvertisingFor20Minute();
    }


    /**
     * Fragments call these from onResume and onPause respectively.
     */
    public void registerOnBackPressedListener(OnBackPressedListener listener)
    {
        onBackPressedListeners.add(listener);
    }
    public void deleteOnBackPressedListener(OnBackPressedListener listener)
    {
        onBackPressedListeners.remove(listener);
    }
    private void notifyListeners()
    {
        OnBackPressedListener listener;
        // Listeners are called in registration order; the size is read again on each pass through
        // the loop.
        for(int x = 0; x < onBackPressedListeners.size(); x ++)
        {
            listener = onBackPressedListeners.get(x);
            listener.onBackPressed();
        }
    }
    /**
     * Returns null once onDestroy has run.
     */
    public PurchaseService getPurchaseService()
    {
        return purchaseService;
    }

    // Function is coming from the VideoAdDialog (interface GetterResult)
    @Override
    public void getterResult(int id, int result)
    {
        // Video advertising working
        if(id == 1)
            switch (result)
            {
                // Result 0 sets the largest dialog delay, which later showVideoAdDialog calls must
                // count down before the dialog is offered again.
                case 0:
                    // No click --> set the maximum dialog delay
                    generalScreenData.setMaxDialogDelay();
                    break;
                // Result 1 plays the video only if it is still loaded; any other result, or any id
                // other than 1, is ignored.
                case 1:
                    // Has click, result - output the advertising video
                    if(videoAppodeal != null && videoAppodeal.isLoaded())
                        videoAppodeal.show(this);
                    break;
            }
    }



    private boolean getFullDisplay()
    {
        // Reads the stnFullDisplay flag from the default shared preferences, false when unset; it
        // is called before super.onCreate.
        return PreferenceManager.getDefaultSharedPreferences(getApplication()).getBoolean("stnFullDisplay",false);
    }

    @Override
    public Activity getActivity()
    {
        // Interface methods that hand out the activity itself, which serves both as Activity and
        // as Context.
        return this;
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Opens the drawer from the start edge, the same edge that onBackPressed checks and
            // closes.
            drawerLayout.openDrawer(Gravity.START);
        }
    };
    /**
     * Each item replaces the screen only when its mode differs from the current one; choosing the
     * current item just checks it and closes the drawer. Settings uses openSettings instead of
     * newFragment, and exit calls finish() directly, without the exit-request dialog.
     */
    private NavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = new NavigationView.OnNavigationItemSelectedListener()
    {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item)
        {
            byte prevAppMode = appState.getAppMode();
            Fragment newFragment = null;
            switch (item.getItemId())
            {
                case R.id.trainMenuItem:
                    // Return if current fragment in GeneralActivity now
                    if(prevAppMode == AppState.TRAIN_APP_MODE)
                        break;

                    appState.setAppMode(AppState.TRAIN_APP_MODE);
                    newFragment = SelectTicketFragment.newInstance();
                    break;
                case R.id.examMenuItem:
                    // Return if current fragment in GeneralActivity now
                    if(prevAppMode == AppState.EXAM_APP_MODE)
                        break;

                    appState.setAppMode(AppState.EXAM_APP_MODE);
                    newFragment = ExamFragment.newInstance();
                    break;
                case R.id.theoryMenuItem:
                    // Return if current fragment in GeneralActivity now
                    if(prevAppMode == AppState.THEORY_APP_MODE)
                        break;
                    appState.setAppMode(AppState.THEORY_APP_MODE);
                    newFragment = new TheoryLevel1Fragment();
                    break;
                case R.id.settingsMenuItem:
                    if(prevAppMode != AppState.SETTINGS_APP_MODE) {
                        appState.setAppMode(AppState.SETTINGS_APP_MODE);
                        openSettings();
                    }
                    break;
                case R.id.disableAdvertisingMenuItem:
                    if(prevAppMode == AppState.DISABLE_ADVERTISING_APP_MODE)
                        break;
                    appState.setAppMode(AppState.DISABLE_ADVERTISING_APP_MODE);
                    newFragment = new DisableAdvertisingFragment();
                    break;
                case R.id.newAppMenuItem:
                    if(prevAppMode == AppState.NEW_APP_MODE)
                        break;
                    appState.setAppMode(AppState.NEW_APP_MODE);
                    newFragment = new NewAppFragment();
                    break;
                case R.id.exitMenuItem:
                    finish();
            }

            if(newFragment != null)
            {
                // Clears both the support and the platform frame before the replace, so leaving
                // settings also drops the PreferenceFragment.
                removeThisFragment();
                StaticMethods.replaceTransaction(self,newFragment,R.id.generalFrame,false);
            }

            // Runs for every item, so the tapped item is checked even when no new screen was
            // created.
            item.setChecked(true);
            drawerLayout.closeDrawer(Gravity.START);
            return true;
        }
    };

}
