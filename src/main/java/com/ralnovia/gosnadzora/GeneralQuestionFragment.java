package com.ralnovia.gosnadzora;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnovia.gosnadzora.data.AppState;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;
import com.ralnovia.gosnadzora.data.TicketViewModel;
import com.ralnovia.gosnadzora.interfaces.OnBackPressedListener;
import com.ralnovia.gosnadzora.interfaces.TicketListener;
import com.ralnovia.gosnadzora.interfaces.TimerListenerInterface;
import com.ralnovia.gosnadzora.model.DividedCategoryTicket;
import com.ralnovia.gosnadzora.model.DividedPDDTicket;
import com.ralnovia.gosnadzora.model.SimpleAnswer;
import com.ralnovia.gosnadzora.model.SimpleQuestion;
import com.ralnovia.gosnadzora.model.Ticket;
import com.ralnovia.gosnadzora.model.TimerParameters;
import com.ralnovia.gosnadzora.model.TimerUp;
import com.ralnovia.gosnadzora.room.singletones.DatabaseSingletone;

/**
 * Question screen of every mode: hosts the question strip and the question pager once the ticket
 * is created, runs the exam timer in exam mode and opens the result screen when the ticket is done.
 */
public class GeneralQuestionFragment extends Fragment implements OnBackPressedListener, TicketListener, TimerListenerInterface
{
    /**
     * Bundle key under which onSaveInstanceState stores the exam timer's state; onCreate reads it
     * back.
     */
    static final String ARGS_TIMER = "timerParameters";

    AppState appState;
    GeneralSettingsData generalSettingsData;
    Ticket ticket;
    LiveData<Boolean> created;
    TimerUp timer;
    TextView txtTimer;
    /**
     * Set by the first finishTicket call. The last answer and the end of time can both arrive, and
     * the result screen must open only once.
     */
    boolean finished;

    public static GeneralQuestionFragment newInstance()
    {
        return new GeneralQuestionFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // These are activity-scoped, so they are the same instances the ticket list filled in
        // before opening this screen.
        appState = ViewModelProviders.of(getActivity()).get(AppState.class);
        generalSettingsData = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class);
        TicketViewModel ticketViewModel = ViewModelProviders.of(getActivity()).get(TicketViewModel.class);
        ticket = ticketViewModel.getTicket();
        created = ticketViewModel.created;

        if (appState.getAppMode() == AppState.EXAM_APP_MODE)
        {
            // Saved parameters take priority over a fresh exam time, so re-creation keeps the
            // elapsed time instead of restarting it.
            TimerParameters parameters = savedInstanceState == null ? null : (TimerParameters) savedInstanceState.getParcelable(ARGS_TIMER);
            timer = parameters == null ? new TimerUp(generalSettingsData.getExamTime()) : new TimerUp(parameters);
            // Held paused until onResume, whose play() starts it from the saved time.
            timer.pause();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(getLayoutId(generalSettingsData.getThemeToInt()), container, false);
        txtTimer = view.findViewById(R.id.txtTimer);
        if (timer != null)
        {
            txtTimer.setVisibility(View.VISIBLE);
            txtTimer.setText(timer.toString());
        }

        // No ticket (e.g. after the process was restored) means nothing to show.
        if (ticket == null)
            leave();
        else if (created.getValue())
            initChildren();
        else
            created.observeForever(createdObserver);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        GeneralActivity generalActivity = (GeneralActivity) getActivity();
        // Back reaches this fragment only while it is resumed; onPause removes it again.
        generalActivity.registerOnBackPressedListener(this);
        initToolbar(generalActivity.getToolbar());
        if (ticket != null)
            ticket.registerListener(this);
        if (timer != null)
        {
            timer.registerListener(this);
            timer.play();
        }
    }

    @Override
    public void onPause()
    {
        ((GeneralActivity) getActivity()).deleteOnBackPressedListener(this);
        if (ticket != null)
            ticket.deleteListener(this);
        if (timer != null)
        {
            timer.deleteListener(this);
            // The timer does not count while the screen is not resumed; onResume's play()
            // continues from here.
            timer.pause();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (timer != null)
            outState.putParcelable(ARGS_TIMER, timer.getParameters());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView()
    {
        if (created != null)
            created.removeObserver(createdObserver);
        super.onDestroyView();
    }

    @Override
    public void onBackPressed()
    {
        // When the question child exists, it decides where Back goes.
        QuestionFragment questionFragment = (QuestionFragment) getChildFragmentManager().findFragmentById(R.id.questionFrame);
        if (questionFragment != null)
            questionFragment.onBackPressed();
        else
            leave();
    }

    /**
     * The children read the ticket's current question at once, so they are added only to a
     * created ticket that has questions; an empty one (e.g. a bookmark page whose bookmarks were
     * deleted meanwhile) sends the user back to the list.
     */
    private void initChildren()
    {
        if (ticket.size() == 0)
        {
            leave();
            return;
        }
        // Restored children are kept.
        if (getChildFragmentManager().findFragmentById(R.id.questionFrame) != null)
            return;
        StaticMethods.replaceTransaction(this, SelectQuestionFragment.newInstance(), R.id.selectQuestionFrame, false);
        StaticMethods.replaceTransaction(this, QuestionFragment.newInstance(), R.id.questionFrame, false);
    }

    // Same targets as QuestionFragment's Back, for when that child does not exist.
    private void leave()
    {
        // Exam mode returns to ExamFragment; every other mode returns to SelectTicketFragment.
        Fragment fragment = appState.getAppMode() != AppState.EXAM_APP_MODE ? SelectTicketFragment.newInstance() : ExamFragment.newInstance();
        StaticMethods.replaceTransaction(getActivity(), fragment, R.id.generalFrame, false);
    }

    private void finishTicket()
    {
        if (finished)
            return;
        finished = true;
        // Stopping the timer first keeps its callbacks from arriving after the result screen
        // opens.
        if (timer != null)
            timer.forceStop();
        // Only training tickets have a Statistic row; exam tickets have number 0 and a bookmark
        // ticket's page number would overwrite category 0.
        if (ticket instanceof DividedCategoryTicket || ticket instanceof DividedPDDTicket)
            DatabaseSingletone.getStatsDatabase().statsDao().saveResult(ticket);
        StaticMethods.replaceTransaction(getActivity(), ResultFragment.newInstance(), R.id.generalFrame, false);
    }

    /**
     * Fires initChildren only on the first true value, then detaches itself, so the children are
     * added at most once per observer.
     */
    Observer<Boolean> createdObserver = new Observer<Boolean>()
    {
        @Override
        public void onChanged(@Nullable Boolean isCreated)
        {
            if (!isCreated)
                return;
            created.removeObserver(this);
            initChildren();
        }
    };

    /**
     * Only the end of the ticket matters here; the children show the question itself.
     */
    @Override
    public void updateQuestion(SimpleQuestion question, boolean finished)
    {
        if (finished)
            finishTicket();
    }

    @Override
    public void updateAnswer(SimpleAnswer answer) { }

    @Override
    public void addQuestions(int onPage) { }

    // Timer callbacks come from the timer thread.
    @Override
    public void update(int minute, int second)
    {
        // Posting to the view moves the text change onto the UI thread.
        txtTimer.post(new Runnable()
        {
            @Override
            public void run()
            {
                txtTimer.setText(timer.toString());
            }
        });
    }

    @Override
    public void update(boolean isFinished)
    {
        // Time is up: the exam ends as if every question were answered.
        txtTimer.post(new Runnable()
        {
            @Override
            public void run()
            {
                finishTicket();
            }
        });
    }

    private void initToolbar(Toolbar toolbar)
    {
        toolbar.setTitle(R.string.GeneralQuestionFragment);
        toolbar.getMenu().clear();
    }

    private int getLayoutId(int theme)
    {
        // theme 1 is the dark theme
        if (theme != 1)
            return R.layout.general_question_fragment;
        return R.layout.general_question_dark_fragment;
    }
}
