/*
 * Draws one numbered card for a question in the shared ticket and colours it by state: blue when
 * it is the selected question, grey when unanswered, green when answered right, red when answered
 * wrong. The card registers itself as a ticket listener while resumed, and each updateQuestion
 * call recomputes the colour. The bitmap is redrawn only when the colour differs from the last one
 * painted. A tap asks the ticket to select this card's question. Repainting then happens through
 * updateQuestion on registered listeners rather than in the click handler.
 */
package com.ralnovia.gosnadzora;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnovia.gosnadzora.data.TicketViewModel;
import com.ralnovia.gosnadzora.interfaces.TicketListener;
import com.ralnovia.gosnadzora.model.SimpleAnswer;
import com.ralnovia.gosnadzora.model.SimpleQuestion;
import com.ralnovia.gosnadzora.model.Ticket;

public class QuestionCardFragment extends Fragment implements TicketListener {
    /**
     * Colour codes stored in state; they only need to differ from each other and from -1, which
     * marks that no background has been painted yet.
     */
    private final static int GREY = 0;
    private final static int BLUE = 1;
    private final static int RED = 2;
    private final static int GREEN = 3;

    private final static String ARGS_NUMBER = "questionNum";
    Ticket ticket;
    int questionNum;
    boolean answered;
    boolean trueAnswered;
    int state;
    View group;

    public static QuestionCardFragment newInstance(int questionNum) {
        QuestionCardFragment questionCardFragment = new QuestionCardFragment();
        Bundle arg = new Bundle();
        arg.putInt(ARGS_NUMBER, questionNum);
        questionCardFragment.setArguments(arg);
        return questionCardFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // The ticket comes from the activity-scoped TicketViewModel, so every card and the
        // question pager work on the same ticket object.
        ticket = ViewModelProviders.of(getActivity()).get(TicketViewModel.class).getTicket();
        questionNum = arg.getInt(ARGS_NUMBER);
        answered = false;
        state = -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_question_item, container, false);
        TextView txtQuestionNumber = view.findViewById(R.id.txtQuestionNumber);
        txtQuestionNumber.setText(String.valueOf(questionNum));
        group = view.findViewById(R.id.containerQuestionNumber);
        // A new view has no background yet, so the colour is painted whatever state the old view had.
        state = -1;
        // Paints the first colour against the ticket's current question; the finished flag is
        // ignored by this class's updateQuestion.
        updateQuestion(ticket.getCurrentQuestion(), false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only informs the ticket; the colour change arrives later, when the ticket calls
                // updateQuestion on its registered listeners.
                ticket.selectQuestion(questionNum);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ticket != null) {
            // The listener is held only between onResume and onPause, so updates reach the card
            // only while it is resumed.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Selection outranks answer status, so the current question's card is blue even when it is
     * already answered.
     */
    private void setBackground(int selectedQuestion) {
        int id;
        if (questionNum == selectedQuestion) {
            id = R.drawable.btnblue;
            state = BLUE;
        } else if (!answered) {
            id = R.drawable.btngrey;
            state = GREY;
        } else if (trueAnswered) {
            id = R.drawable.btngreen;
            state = GREEN;
        } else {
            id = R.drawable.btnred;
            state = RED;
        }
        if (group != null) {
            // View.setBackground exists only from API 16; older devices fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                group.setBackground(new BitmapDrawable(getResources(), StaticMethods.decodeResource(getResources(), id)));
            } else {
                group.setBackgroundDrawable(new BitmapDrawable(getResources(), StaticMethods.decodeResource(getResources(), id)));
            }
        }
    }

    /**
     * Repeats the ordering in setBackground; if the two drift apart, a needed repaint can be
     * skipped or a wrong colour kept.
     */
    private boolean stateChanged(int selectedQuestion) {
        int newState;
        if (questionNum == selectedQuestion) {
            newState = BLUE;
        } else if (!answered) {
            newState = GREY;
        } else if (trueAnswered) {
            newState = GREEN;
        } else {
            newState = RED;
        }
        return !(state == newState);
    }

    @Override
    public void updateQuestion(SimpleQuestion currentQuestion, boolean finished) {
        SimpleAnswer simpleAnswer;
        // Once answered is true the answer is no longer reread, so answered and trueAnswered keep
        // the values from the first read that found a choice.
        if (!answered) {
            simpleAnswer = ticket.getAnswer(questionNum);
            // A selectNumber of 0 means nothing is chosen yet. Example: trueAnswer 2 with
            // selectNumber 2 sets both flags, and the card shows green while another question is
            // selected.
            answered = simpleAnswer.selectNumber != 0;
            trueAnswered = ticket.getQuestion(questionNum).trueAnswer == simpleAnswer.selectNumber;
        }
        updateBackground(currentQuestion.numberQuestion);
    }

    @Override
    public void addQuestions(int newQuestionCount) {

    }

    @Override
    public void updateAnswer(SimpleAnswer simpleAnswer) {

    }

    private void updateBackground(int selectedQuestion) {
        // Skips the bitmap decode when the colour is unchanged; moving the selection from question
        // 4 to 5 repaints only those two cards.
        if (stateChanged(selectedQuestion)) {
            setBackground(selectedQuestion);
        }
    }

}
