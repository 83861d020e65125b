/*
 * Pages through the questions of the shared ticket in a ViewPager, with one QuestionItemFragment
 * per question. The pager and the ticket are kept in step in both directions. Swiping selects the
 * matching question in the ticket, and ticket updates received as a listener move the pager to the
 * current question. A growing ticket refreshes the page count. The back action replaces this
 * screen with the exam screen or the ticket list, depending on the app mode.
 */
package com.ralnovia.gosnadzora;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralnovia.gosnadzora.data.AppState;
import com.ralnovia.gosnadzora.data.GeneralScreenData;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;
import com.ralnovia.gosnadzora.data.TicketViewModel;
import com.ralnovia.gosnadzora.interfaces.OnBackPressedListener;
import com.ralnovia.gosnadzora.interfaces.TicketListener;
import com.ralnovia.gosnadzora.model.SimpleAnswer;
import com.ralnovia.gosnadzora.model.SimpleQuestion;
import com.ralnovia.gosnadzora.model.Ticket;

public class QuestionFragment extends Fragment implements TicketListener, OnBackPressedListener {
    Ticket ticket;
    ViewPager viewPager;
    AppState appState;
    GeneralScreenData generalScreenData;

    public static QuestionFragment newInstance() {
        return new QuestionFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        generalScreenData = ViewModelProviders.of(activity).get(GeneralScreenData.class);
        appState = ViewModelProviders.of(activity).get(AppState.class);
        ticket = ViewModelProviders.of(getActivity()).get(TicketViewModel.class).getTicket();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout follows the activity-wide theme setting and is inflated before the ticket is
        // checked, so a missing ticket still gives an empty themed frame.
        LinearLayout frameView = (LinearLayout) inflater.inflate(getLayoutId(ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getThemeToInt()), container, false);
        viewPager = frameView.findViewById(R.id.questionViewPager);
        // Without a ticket no adapter is set, and onStart, onResume and onPause skip their ticket
        // work as well.
        if (ticket == null) {
            return frameView;
        }
        updateViewPager(viewPager);
        return frameView;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (ticket != null) {
            // Moves the pager to the current question each time the fragment starts; this runs
            // before the listener is registered in onResume.
            updateQuestion(ticket.getCurrentQuestion(), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ticket != null) {
            ticket.registerListener(this);
        }
    }

    @Override
    public void onPause() {
        if (ticket != null) {
            ticket.deleteListener(this);
        }
        super.onPause();
    }

    private void updateViewPager(ViewPager viewPager) {
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Pages are numbered from 0 and questions from 1, so page 0 shows question 1.
                return QuestionItemFragment.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                // Read again on every notifyDataSetChanged, so the page count tracks the ticket's
                // size.
                return ticket.size();
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page makes the ticket notify all listeners, including this one.
                ticket.selectQuestion(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void updateQuestion(SimpleQuestion simpleQuestion, boolean finished) {
        // Until the ticket is finished the pager follows the current question; question 7 is page 6.
        if (!finished) {
            viewPager.setCurrentItem(simpleQuestion.numberQuestion - 1);
        }
    }

    @Override
    public void addQuestions(int newQuestionCount) {
        // Called when the ticket gains questions, so the adapter asks getCount again and new pages
        // appear.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void updateAnswer(SimpleAnswer simpleAnswer) {

    }

    @Override
    public void onBackPressed() {
        Fragment newFragment;
        // In exam mode back leads to the exam screen, and in any other mode to ticket selection.
        if (appState.getAppMode() != AppState.EXAM_APP_MODE) {
            newFragment = SelectTicketFragment.newInstance();
        } else {
            newFragment = new ExamFragment();
        }
        // This fragment is removed first, and the replacement then goes into generalFrame.
        StaticMethods.removeTransaction(getActivity(), this);
        StaticMethods.replaceTransaction(getActivity(), newFragment, R.id.generalFrame, false);
    }

    private int getLayoutId(int theme) {
        // theme 1 is the dark theme
        if (theme != 1) {
            return R.layout.viewpager_fragment;
        }
        return R.layout.viewpager_dark_fragment;
    }
}
