/*
 * Shows one question of the shared ticket with up to five answer buttons, an optional picture and
 * an optional discrepancy icon. The question number comes from the fragment arguments, and the
 * question and its answer record are read from the ticket in onCreate. Tapping an answer stores
 * the choice on that record and locks the buttons, colouring the right answer green and a wrong
 * choice red. It may then add or remove a bookmark, depending on the settings, and calls the
 * ticket's nextNotCompleteQuestion. onResume re-applies the answered look so a rebuilt page shows
 * the earlier choice.
 */
package com.ralnovia.gosnadzora;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnovia.gosnadzora.data.GeneralSettingsData;
import com.ralnovia.gosnadzora.data.TicketViewModel;
import com.ralnovia.gosnadzora.interfaces.GetterResult;
import com.ralnovia.gosnadzora.model.SimpleAnswer;
import com.ralnovia.gosnadzora.model.SimpleQuestion;
import com.ralnovia.gosnadzora.model.Ticket;
import com.ralnovia.gosnadzora.room.util.UpdateBookmarkBase;

public class QuestionItemFragment extends Fragment implements GetterResult {
    static final String ARGS_QUESTION_NUMBER = "argsQuestionNumber";
    /**
     * Resource type passed to getIdentifier so drawables can be looked up by name.
     */
    private final String DRAWABLE = "drawable";
    Ticket ticket;
    SimpleQuestion simpleQuestion;
    SimpleAnswer simpleAnswer;
    boolean btnClicked = false;
    Context context;
    TextView txtQuestionNumber;
    TextView txtQuestionText;
    Button btnAnswerA;
    Button btnAnswerB;
    Button btnAnswerC;
    Button btnAnswerD;
    Button btnAnswerE;
    ImageView imgQuestion;
    ImageView imgZooming;
    ImageView imgDiscrepancy;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for its package name, which getIdentifier needs to resolve drawable names.
        this.context = context;
    }

    public static QuestionItemFragment newInstance(int questionNumber) {
        Bundle args = new Bundle();
        args.putInt(ARGS_QUESTION_NUMBER, questionNumber);
        QuestionItemFragment questionItemFragment = new QuestionItemFragment();
        questionItemFragment.setArguments(args);
        return questionItemFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        ticket = ViewModelProviders.of(getActivity()).get(TicketViewModel.class).getTicket();
        // Without a ticket the question and answer stay null and onCreateView returns the bare
        // layout, so initView and hideButton never run.
        if (ticket == null) {
            return;
        }
        // A question number counted from 1, as the pager adapter passes it.
        int questionNumber = args.getInt(ARGS_QUESTION_NUMBER);
        simpleQuestion = ticket.getQuestion(questionNumber);
        simpleAnswer = ticket.getAnswer(questionNumber);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getThemeToInt()), container, false);
        if (ticket == null) {
            return rootView;
        }
        initView(rootView);
        // Must run after initView, because it tests the answer texts that initView sets.
        hideButton();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        btnClicked = false;
        if (ticket == null) {
            return;
        }
        // Pager pages can be rebuilt after the question was answered, so the coloured and locked
        // state is restored from the stored answer on every resume.
        if (isQuestionAnswered()) {
            updateViewForSelectedAnswer();
        }
    }

    private void initView(View rootView) {
        txtQuestionNumber = rootView.findViewById(R.id.txtQuestionNumber);
        String txtNumber = getResources().getString(R.string.TxtQuestionNumber) + simpleQuestion.numberQuestion;
        txtQuestionNumber.setText(txtNumber);
        txtQuestionText = rootView.findViewById(R.id.txtQuestionText);
        txtQuestionText.setText(simpleQuestion.question);
        btnAnswerA = rootView.findViewById(R.id.btnAnswerA);
        btnAnswerB = rootView.findViewById(R.id.btnAnswerB);
        btnAnswerC = rootView.findViewById(R.id.btnAnswerC);
        btnAnswerD = rootView.findViewById(R.id.btnAnswerD);
        btnAnswerE = rootView.findViewById(R.id.btnAnswerE);
        btnAnswerA.setText(simpleQuestion.answer1);
        btnAnswerB.setText(simpleQuestion.answer2);
        btnAnswerC.setText(simpleQuestion.answer3);
        btnAnswerD.setText(simpleQuestion.answer4);
        btnAnswerE.setText(simpleQuestion.answer5);
        imgQuestion = rootView.findViewById(R.id.imgQuestionImage);
        imgZooming = rootView.findViewById(R.id.imgZooming);
        imgDiscrepancy = rootView.findViewById(R.id.imgDiscrepancy);
        // An id of 0 means no picture: the invisible-image setting is on, or getIdentifier found
        // no drawable by that name. The zoom icon is then hidden and no image click is wired.
        int idImage = getIdImage();
        if (idImage != 0) {
            imgQuestion.setImageBitmap(StaticMethods.decodeResource(getResources(), idImage));
        }
        if (idImage == 0) {
            imgZooming.setVisibility(View.GONE);
        } else {
            imgQuestion.setOnClickListener(imgOnClick);
            imgZooming.setOnClickListener(imgOnClick);
        }
        // The discrepancy icon appears only for questions flagged as such; tapping it shows the
        // question's commentary.
        if (!simpleQuestion.isDiscrepancy()) {
            imgDiscrepancy.setVisibility(View.GONE);
        } else {
            imgDiscrepancy.setOnClickListener(imgOnClick);
        }
        for (int i = 1; i <= 5; i++) {
            Button btn = getButton(i);
            // A null transformation shows the answer text as written instead of transformed by the
            // button style, such as all caps.
            btn.setTransformationMethod(null);
            btn.setOnClickListener(btnOnClick);
        }
    }

    private void hideButton() {
        // An answer with empty text gets no button, which is how questions with fewer than five
        // options are shown.
        if (btnAnswerA.getText().equals("")) {
            btnAnswerA.setVisibility(View.GONE);
        }
        if (btnAnswerB.getText().equals("")) {
            btnAnswerB.setVisibility(View.GONE);
        }
        if (btnAnswerC.getText().equals("")) {
            btnAnswerC.setVisibility(View.GONE);
        }
        if (btnAnswerD.getText().equals("")) {
            btnAnswerD.setVisibility(View.GONE);
        }
        if (btnAnswerE.getText().equals("")) {
            btnAnswerE.setVisibility(View.GONE);
        }
    }

    private int getIdImage() {
        int idImage;
        // A missing or blank image name falls back to the noimage drawable unless the setting
        // hides missing pictures.
        if (simpleQuestion.nameImage == null || simpleQuestion.nameImage.trim().equals("")) {
            if (ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).isInvisibleImage()) {
                idImage = 0;
            } else {
                idImage = getResources().getIdentifier("noimage", DRAWABLE, context.getPackageName());
            }
        } else {
            idImage = getResources().getIdentifier(simpleQuestion.nameImage, DRAWABLE, context.getPackageName());
        }
        return idImage;
    }

    private boolean isQuestionAnswered() {
        // A choice is 1 to 5; 0 or less means no answer yet.
        return simpleAnswer.selectNumber > 0;
    }

    private void updateViewForSelectedAnswer() {
        disableButtons();
        // Example: with trueAnswer 3 and selectNumber 2, button C turns green and B red; if both
        // are 3, only C turns green.
        Button btnTrueSelected = getButton(simpleQuestion.trueAnswer);
        trueSelectedButton(btnTrueSelected);
        if (simpleAnswer.selectNumber != simpleQuestion.trueAnswer) {
            Button btnFalseSelected = getButton(simpleAnswer.selectNumber);
            falseSelectedButton(btnFalseSelected);
        }
    }

    private void disableButtons() {
        for (int i = 1; i <= 5; i++) {
            getButton(i).setEnabled(false);
        }
    }

    private Button getButton(int buttonNumber) {
        // Numbers outside 1 to 5 leave the default, button A.
        Button btn = btnAnswerA;
        switch (buttonNumber) {
            case 1:
                btn = btnAnswerA;
                break;
            case 2:
                btn = btnAnswerB;
                break;
            case 3:
                btn = btnAnswerC;
                break;
            case 4:
                btn = btnAnswerD;
                break;
            case 5:
                btn = btnAnswerE;
                break;
        }
        return btn;
    }

    private int getAnswerNumber(Button btnAnswer) {
        // Reverse of getButton, matched by view id; an unknown id gives 1.
        int answerNumber = 1;
        switch (btnAnswer.getId()) {
            case R.id.btnAnswerA:
                answerNumber = 1;
                break;
            case R.id.btnAnswerB:
                answerNumber = 2;
                break;
            case R.id.btnAnswerC:
                answerNumber = 3;
                break;
            case R.id.btnAnswerD:
                answerNumber = 4;
                break;
            case R.id.btnAnswerE:
                answerNumber = 5;
                break;
        }
        return answerNumber;
    }

    private void trueSelectedButton(Button button) {
        button.setBackgroundResource(R.drawable.btn_usual_green);
    }

    private void falseSelectedButton(Button button) {
        button.setBackgroundResource(R.drawable.btn_usual_red);
    }

    private void addQuestionInBookmarkWithChecking() {
        boolean isAutoAddBookmarkNeeds = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).isAutoAddBookmark();
        if (isAutoAddBookmarkNeeds) {
            simpleQuestion.setBookMark(true);
            updateBaseBookmark();
        }
    }

    private void delQuestionInBookmarkWithChecking() {
        boolean isAutoDelBookmarkNeeds = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).isAutoDelBookmark();
        if (isAutoDelBookmarkNeeds) {
            simpleQuestion.setBookMark(false);
            updateBaseBookmark();
        }
    }

    private void updateBaseBookmark() {
        // The in-memory flag has already changed, and the stored copy is updated by
        // UpdateBookmarkBase on a separate thread instead of the UI thread.
        UpdateBookmarkBase updateBookmarkBase = new UpdateBookmarkBase(simpleQuestion);
        new Thread(updateBookmarkBase).start();
    }

    private int getLayoutId(int theme) {
        // theme 1 is the dark theme
        if (theme != 1) {
            return R.layout.question_fragment;
        }
        return R.layout.question_dark_fragment;
    }

    View.OnClickListener imgOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imgQuestionImage || v.getId() == R.id.imgZooming) {
                // The dialog gets the id from getIdImage again, so it shows the same drawable as
                // the page, including noimage.
                ResizeImageDialog.newInstance(getIdImage()).show(getActivity().getSupportFragmentManager(), null);
            } else if (v.getId() == R.id.imgDiscrepancy) {
                HelpDialogFragment.newInstance(simpleQuestion.commentary).show(getActivity().getSupportFragmentManager(), null);
            }
        }
    };

    View.OnClickListener btnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int selectNumber = getAnswerNumber((Button) v);
            // The choice is written to the SimpleAnswer read from the ticket in onCreate, before
            // the buttons are recoloured and locked.
            simpleAnswer.setSelectNumber(selectNumber);
            updateViewForSelectedAnswer();
            boolean trueAnswered = selectNumber == simpleQuestion.trueAnswer;
            // A bookmark changes only when it disagrees with the outcome: a wrong answer may add
            // one and a right answer may remove one, each only if its own setting allows it.
            if (!trueAnswered && !simpleQuestion.isBookMark()) {
                addQuestionInBookmarkWithChecking();
            } else if (trueAnswered && simpleQuestion.isBookMark()) {
                delQuestionInBookmarkWithChecking();
            }
            // Runs last, after the view and the bookmark have been updated.
            ticket.nextNotCompleteQuestion();
        }

    };

    @Override
    public void getterResult(int id, int result) {
        // Calls the ticket's nextNotCompleteQuestion, as the answer click does; id and result are
        // not used.
        ticket.nextNotCompleteQuestion();
    }
}
