/*
 * Shows the result screen after a ticket or exam: a pass or fail label with the error count, plus
 * two buttons, one back to selection and one on to the next ticket or exam. onCreate takes the
 * shared view models from the hosting activity and captures the finished ticket once; initView
 * then picks button texts and handlers from the app and fragment modes. Each handler sets
 * btnClicked, may build the next ticket through TicketViewModel, then swaps the fragment in
 * generalFrame through StaticMethods.replaceTransaction. onResume clears btnClicked and, when no
 * ticket is held, clicks the first button itself so the screen forwards to selection.
 */
package com.ralnovia.gosnadzora;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnovia.gosnadzora.data.AppState;
import com.ralnovia.gosnadzora.data.GeneralScreenData;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;
import com.ralnovia.gosnadzora.data.TicketViewModel;
import com.ralnovia.gosnadzora.model.Ticket;
import com.ralnovia.gosnadzora.room.dao.StatsDao;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

public class ButtonResultFragment extends Fragment {

    /**
     * Set by every click handler before it navigates, so a second tap before the transaction
     * finishes is ignored; cleared again in onResume.
     */
    boolean btnClicked;

    GeneralScreenData generalScreenData;
    GeneralSettingsData generalSettingsData;
    /**
     * The ticket just finished; null when the view model had none, and set to null in
     * onDestroyView.
     */
    Ticket ticket;
    TicketViewModel ticketViewModel;
    AppState appState;

    public ButtonResultFragment() {
    }

    public static ButtonResultFragment newInstance() {
        return new ButtonResultFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        generalScreenData = ViewModelProviders.of(getActivity()).get(GeneralScreenData.class);
        generalSettingsData = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class);
        ticketViewModel = ViewModelProviders.of(getActivity()).get(TicketViewModel.class);
        appState = ViewModelProviders.of(getActivity()).get(AppState.class);
        // Read only here, so when the view is rebuilt after onDestroyView without a new onCreate,
        // ticket stays null, the result texts are left unset and onResume forwards to the first
        // button.
        ticket = ViewModelProviders.of(getActivity()).get(TicketViewModel.class).getTicket();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Theme value 1 selects the dark layout; see getLayoutId.
        View v = inflater.inflate(getLayoutId(generalSettingsData.getThemeToInt()), container, false);
        initView(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the handlers whenever the fragment returns to the foreground, since they stay
        // locked after the first click.
        btnClicked = false;
        // Without a ticket there is no result to show; the first button is looked up in the
        // activity and clicked, which works because btnClicked was just cleared.
        if(ticket == null){
            Button btn1 = getActivity().findViewById(R.id.resultButton1);
            if(btn1 != null){
                btn1.performClick();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the ticket here is what makes a rebuilt view take the no-ticket path in
        // onResume.
        ticket = null;
        super.onDestroyView();
    }

    private void initView(View v) {
        // appMode decides both buttons' texts and handlers; fragMode only chooses which
        // next-ticket handler the second button gets.
        byte appMode = appState.getAppMode();
        byte fragMode = appState.getFragmentMode();
        setupFirstButton(v.findViewById(R.id.resultButton1), appMode);
        setupSecondButton(v.findViewById(R.id.resultButton2), appMode, fragMode);

        TextView txtSuccess = v.findViewById(R.id.txtSuccess);
        TextView txtErrorAmount = v.findViewById(R.id.txtErrorAmount);
        // Without a ticket the success and error texts keep whatever the layout defines.
        if (ticket != null)
            initTextView(txtSuccess, txtErrorAmount);
    }

    private void setupFirstButton(Button btn, byte appMode){
        String txt;
        View.OnClickListener onClick;
        // Every mode other than the exam mode leads back to ticket selection.
        if(appMode != AppState.EXAM_APP_MODE) {
            txt = getResources().getString(R.string.TxtSelectTicket);
            onClick = onClickSelectTicket;
        }else {
            txt = getString(R.string.TxtSelectExam);
            onClick = onClickSelectExam;
        }
        btn.setText(txt);
        btn.setOnClickListener(onClick);
        // Removes any text transformation, such as a theme's all-caps, so the string shows as
        // written in resources.
        btn.setTransformationMethod(null);
    }

    private void setupSecondButton(Button btn, byte appMode, byte fragMode){
        String txt;
        View.OnClickListener onClick;
        if(appMode != AppState.EXAM_APP_MODE) {
            txt = getResources().getString(R.string.TxtNextTicket);
            // PDD mode steps through PDD tickets, bookmark mode has no next ticket, and every
            // other mode steps through the category tickets.
            switch (fragMode){
                case SelectTicketFragment.PDD_FRAGMENT_MODE:
                    onClick = onClickNextPDDTicket;
                    break;
                case SelectTicketFragment.BOOKMARK_FRAGMENT_MODE:
                    onClick = null;
                    break;
                default:
                    onClick = onClickNextSETicket;
                    break;
            }
        } else {
            txt = getString(R.string.TxtNextExam);
            onClick = onClickNextExam;
        }
        btn.setText(txt);
        // A null handler only happens in bookmark mode; the button is disabled and removed from
        // the layout instead of being left without a listener.
        if(onClick != null) {
            btn.setOnClickListener(onClick);
        }else {
            btn.setEnabled(false);
            btn.setVisibility(View.GONE);
        }
        btn.setTransformationMethod(null);
    }

    View.OnClickListener onClickSelectTicket = new View.OnClickListener() {
        public void onClick(View v) {
            if (btnClicked) return;
            btnClicked = true;
            SelectTicketFragment newFragment = SelectTicketFragment.newInstance();
            StaticMethods.replaceTransaction(getActivity(), newFragment, R.id.generalFrame, false);
        }
    };

    View.OnClickListener onClickSelectExam = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (btnClicked) return;
            btnClicked = true;
            ExamFragment newFragment = ExamFragment.newInstance();
            StaticMethods.replaceTransaction(getActivity(), newFragment, R.id.generalFrame, false);
        }
    };

    View.OnClickListener onClickNextSETicket = new View.OnClickListener() {
        public void onClick(View v) {
            if (btnClicked) return;
            btnClicked = true;
            // The solved counter is bumped before the next ticket is built, so it counts the
            // ticket being left.
            generalScreenData.incSolvedTicket();
            byte category = generalScreenData.getCategory();
            boolean isJumble = generalSettingsData.isJumble();
            // Category tickets run 1 to 45: finishing ticket 12 gives 13, finishing 45 gives 46,
            // which wraps to 1.
            int nextNumberTicket = ticket.getNumberTicket()+1;
            // wraps around to the first ticket after the last one
            nextNumberTicket = nextNumberTicket > 45 ? 1 : nextNumberTicket;
            ticketViewModel.createDividedCategoryTicket(nextNumberTicket, category, isJumble);

            GeneralQuestionFragment newFragment = GeneralQuestionFragment.newInstance();
            StaticMethods.replaceTransaction(getActivity(), newFragment, R.id.generalFrame, false);
        }
    };

    View.OnClickListener onClickNextExam = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (btnClicked) return;
            btnClicked = true;
            // The fragment mode is read at click time, not when the button was set up.
            byte modeFragment = appState.getFragmentMode();
            newExam(modeFragment);
        }
    };

    View.OnClickListener onClickNextPDDTicket = new View.OnClickListener() {
        public void onClick(View v) {
            if (btnClicked) return;
            btnClicked = true;
            generalScreenData.incSolvedTicket();
            boolean isJumble = generalSettingsData.isJumble();
            // PDD tickets run 1 to 50: finishing 50 gives 51, which wraps to 1.
            int nextNumberTicket = ticket.getNumberTicket()+1;
            // wraps around to the first ticket after the last one
            nextNumberTicket = nextNumberTicket > 50 ? 1 : nextNumberTicket;
            ticketViewModel.createDividedPDDTicket(nextNumberTicket, isJumble);
            GeneralQuestionFragment newFragment = GeneralQuestionFragment.newInstance();
            StaticMethods.replaceTransaction(getActivity(), newFragment, R.id.generalFrame, false);
        }
    };

    /**
     * selected stays true only when a new exam ticket was built; only then is the solved counter
     * bumped and the question screen opened, otherwise the user stays on this screen.
     */
    private void newExam(byte fragmentMode){
        boolean selected = true;
        byte category = generalScreenData.getCategory();
        switch (fragmentMode){
            case ExamFragment.SE_EXAM_MODE:
                ticketViewModel.createSEExamTicket(category);
                break;
            case ExamFragment.PDD_EXAM_MODE:
                ticketViewModel.createPDDExamTicket();
                break;
            case ExamFragment.BOOKMARK_EXAM_MODE:
                // Counts bookmarks straight from the database on the click's UI thread; with none,
                // a toast explains it and no exam starts.
                boolean hasBookmarks = DatabaseSingletone.getBookmarkDatabase().bookmarkDao().getBookMarkCount() > 0;
                if(hasBookmarks) ticketViewModel.createBookMarkExamTicket(category);
                else{
                    Toast.makeText(getContext(), R.string.NoQuestionInBookmark, Toast.LENGTH_SHORT).show();
                    selected = false;
                }
                break;
            default:
                // An unknown fragment mode starts nothing.
                selected = false;
                break;
        }
        if(selected) {
            generalScreenData.incSolvedTicket();
            GeneralQuestionFragment newFragment = GeneralQuestionFragment.newInstance();
            StaticMethods.replaceTransaction(getActivity(), newFragment, R.id.generalFrame, false);
        }
    }

    private void initTextView(TextView txtSuccess, TextView txtErrorAmount){
        // StatsDao.getError derives the error count from the finished ticket.
        int error = StatsDao.getError(ticket);
        txtErrorAmount.setText(
                getResources().getString(R.string.TxtErrorAmount) + " " + error);
        // More than two errors is a fail shown in red, so 2 errors passes and 3 fails; a pass is
        // shown in green.
        if(error > 2){
            txtSuccess.setText(R.string.TxtNotSuccess);
            txtSuccess.setTextColor(Color.RED);
        } else{
            txtSuccess.setText(R.string.TxtSuccess);
            txtSuccess.setTextColor(Color.rgb(0,210,10));
        }
    }

    /**
     * Only theme 1 has a dark layout; any other value uses the default one.
     */
    private int getLayoutId(int theme){
        switch (theme){
            case 1:
                return R.layout.buttons_result_dark_frame;
        }
        return R.layout.buttons_result_frame;
    }
}
