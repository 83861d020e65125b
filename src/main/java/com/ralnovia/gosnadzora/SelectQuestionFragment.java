/*
 * Shows the current ticket's questions as a strip of narrow cards in a ViewPager, several per
 * screen, and keeps the strip scrolled around the current question. The ticket comes from the
 * activity-wide TicketViewModel. Each resume builds a fresh adapter, positions the strip and
 * registers this fragment as the ticket's listener; each pause unregisters it and detaches the
 * adapter. After that the ticket's callbacks drive it: a question change re-centres the strip, and
 * added questions refresh the page count.
 */
package com.ralnovia.gosnadzora;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnovia.gosnadzora.data.GeneralSettingsData;
import com.ralnovia.gosnadzora.data.TicketViewModel;
import com.ralnovia.gosnadzora.interfaces.TicketListener;
import com.ralnovia.gosnadzora.model.SimpleAnswer;
import com.ralnovia.gosnadzora.model.SimpleQuestion;
import com.ralnovia.gosnadzora.model.Ticket;

public class SelectQuestionFragment extends Fragment implements TicketListener {
    ViewPager pager;
    Ticket ticket;
    int displayNum;

    public static SelectQuestionFragment newInstance(){
        return new SelectQuestionFragment();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TicketViewModel ticketViewModel = ViewModelProviders.of(getActivity()).get(TicketViewModel.class);
        ticket = ticketViewModel.getTicket();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GeneralSettingsData generalSettingsData = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class);
        View view = inflater.inflate(getLayoutId(generalSettingsData.getThemeToInt()), container, false);
        pager = view.findViewById(R.id.questionViewPager);
        displayNum = getDisplayNum();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a ticket the pager stays empty and no listener is registered.
        if (ticket == null) return;
        updateViewPager(pager);
        updateQuestion(ticket.getCurrentQuestion(),false);
        ticket.registerListener(this);
    }

    @Override
    public void onPause() {
        if (ticket != null) ticket.deleteListener(this);
        // Detaching the adapter removes the card fragments; the next resume builds a new adapter.
        pager.setAdapter(null);
        super.onPause();
    }

    private void updateViewPager(ViewPager pager) {
        pager.setAdapter(new FragmentStatePagerAdapter(this.getChildFragmentManager()) {
            @Override
            public Fragment getItem(int num) {
                // Cards are numbered from 1, so pager position 0 shows card 1.
                return QuestionCardFragment.newInstance(num + 1);
            }

            @Override
            public int getCount() {
                return ticket.size();
            }

            @Override
            public float getPageWidth(int position) {
                // Each card takes 1/displayNum of the pager width, so displayNum cards fit on
                // screen at once.
                return 1f / displayNum;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return super.instantiateItem(container, position);
            }

            @Override
            public Parcelable saveState() {
                Bundle bundle = (Bundle) super.saveState();
                // Dropping the saved per-card fragment states makes a restored adapter create
                // every card anew through getItem.
                bundle.putParcelable("states", null);
                return bundle;
            }

            @Override
            public void startUpdate(ViewGroup container) {
                super.startUpdate(container);
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }
        });
        ViewPager.OnPageChangeListener pageChangeListener;
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // Clearing first keeps repeated resumes from stacking listeners on the same pager.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(pageChangeListener);
    }

    private int getDisplayNum() {
        // Counts how many 40dp cards fit across the screen: at 1080 px wide and density 2.625 a
        // card is (int)105 = 105 px, giving 1080/105 = 10 cards.
        final int MIN_PAGER_SIZE = (int) (40 * getResources().getDisplayMetrics().density);
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        return displayWidth/MIN_PAGER_SIZE;
    }


    @Override
    public void updateQuestion(SimpleQuestion currentQuestion, boolean finished) {
        // Once the ticket is finished the strip stays where it is.
        if (finished) return;
        // Puts the current question near the middle of the visible window, then clamps the window
        // so it stays inside the ticket. With 10 cards, 20 questions and question 12, start is 12
        // - 5 = 7; with question 18 it is 13, clamped to 20 - 10 = 10.
        int start = currentQuestion.numberQuestion - (displayNum+1)/2;
        if (start<0) start = 0;
        if (start> ticket.size()-displayNum) start = ticket.size()-displayNum;
        pager.setCurrentItem(start);
    }

    @Override
    public void updateAnswer(SimpleAnswer currentAnswer) {

    }

    @Override
    public void addQuestions(int from) {
        // getCount reads ticket.size() on each call, so notifying the adapter is enough to show
        // the new cards.
        pager.getAdapter().notifyDataSetChanged();
    }

    private @LayoutRes int getLayoutId(int themeId){
        switch (themeId){
            case 1 :
                return R.layout.viewpager_min_dark_fragment;
            default:
                return R.layout.viewpager_min_fragment;
        }
    }
}
