/*
 * Shows the results screen. On a first creation it fills two frames with the button panel and the
 * general results panel and asks the activity to show a video ad; a restore leaves both alone. It
 * picks a dark or light layout from the shared settings theme and sets the toolbar title on each
 * resume. Between resume and pause it is registered for back presses, which lead to ticket
 * selection or the exam screen depending on the app mode.
 */
package com.ralnovia.gosnadzora;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnovia.gosnadzora.data.AppState;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;
import com.ralnovia.gosnadzora.interfaces.OnBackPressedListener;

public class ResultFragment extends Fragment implements OnBackPressedListener {
    /**
     * True while the fragment is being rebuilt from saved state. It is set in onCreate and
     * onSaveInstanceState, cleared in onResume, and read by onCreateView to skip the child
     * transactions and the ad.
     */
    boolean onSavedInstance = false;

    public static ResultFragment newInstance(){
        return new ResultFragment();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSavedInstance = savedInstanceState != null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GeneralSettingsData generalSettingsData = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class);
        View view = inflater.inflate(getLayoutId(generalSettingsData.getThemeToInt()), container, false);

        if (!onSavedInstance){
            initView();
            ((GeneralActivity)getActivity()).showVideoAdDialog();
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marking the save means a view rebuilt before the next resume neither replaces the child
        // panels nor shows the ad again.
        onSavedInstance = true;
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        StaticMethods.replaceTransaction(this, ButtonResultFragment.newInstance(), R.id.buttonsResultFrame, false);
        StaticMethods.replaceTransaction(this, GeneralResultFragment.newInstance(), R.id.generalResultFrame, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((GeneralActivity)getActivity()).registerOnBackPressedListener(this);
        initToolbar(((GeneralActivity)getActivity()).getToolbar());
        onSavedInstance = false;
    }

    @Override
    public void onPause() {
        ((GeneralActivity)getActivity()).deleteOnBackPressedListener(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // In exam mode back goes to a new ExamFragment, and in any other mode to a new
        // SelectTicketFragment; this fragment is removed before the replacement is put into the
        // general frame.
        AppState app = ViewModelProviders.of(getActivity()).get(AppState.class);
        Fragment fragment = app.getAppMode() != AppState.EXAM_APP_MODE ? SelectTicketFragment.newInstance() : ExamFragment.newInstance();
        StaticMethods.removeTransaction(getActivity(), this);
        StaticMethods.replaceTransaction(getActivity(), fragment, R.id.generalFrame, false);
    }

    private void initToolbar(Toolbar toolbar){
        toolbar.setTitle(R.string.ResultFragment);
        toolbar.getMenu().clear();
    }

    /**
     * Theme 1 selects the dark layout and any other value the light one.
     */
    private @LayoutRes int getLayoutId(int themeId){
        switch (themeId){
            case 1 :
                return R.layout.general_result_dark;
            default:
                return R.layout.general_result;
        }
    }
}
