/*
 * Lists the questions counted as errors in the current ticket. Each row shows the question number,
 * an optional picture, the question text, the chosen answer and the correct one. The ticket comes
 * from the activity-scoped TicketViewModel, and its error list is computed once in the constructor
 * by StatsDao.getErrorList. Rows use a light or dark layout chosen from the theme in
 * GeneralSettingsData.
 */
package com.ralnovia.gosnadzora.adapters;

import android.arch.lifecycle.ViewModelProviders;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnovia.gosnadzora.R;
import com.ralnovia.gosnadzora.StaticMethods;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;
import com.ralnovia.gosnadzora.data.TicketViewModel;
import com.ralnovia.gosnadzora.model.SimpleAnswer;
import com.ralnovia.gosnadzora.model.SimpleQuestion;
import com.ralnovia.gosnadzora.model.Ticket;
import com.ralnovia.gosnadzora.room.dao.StatsDao;

public class GeneralResultFragmentAdapter extends RecyclerView.Adapter<ViewHolder> {

    private FragmentActivity activity;
    private Ticket ticket;
    /**
     * Each value returned by getErrorList is used both as an index into the ticket's questions and
     * answers and as the displayed question number. It stays null when there is no ticket, which
     * makes getItemCount return 0.
     */
    private int[] errors;

    public GeneralResultFragmentAdapter(Fragment fragment) {
        activity = fragment.getActivity();
        ticket = ViewModelProviders.of(activity).get(TicketViewModel.class).getTicket();
        if (ticket != null) errors = StatsDao.getErrorList(ticket);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int theme = ViewModelProviders.of(activity).get(GeneralSettingsData.class).getThemeToInt();
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(theme), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        updateView(holder.mainView, position);
    }

    @Override
    public int getItemCount() {
        return (errors == null) ? 0 : errors.length;
    }

    private void updateView(View view, int position) {
        if (ticket == null) return;
        // errors[position] is the ticket index for this row, so errors {3, 7} makes row 1 show
        // question 7 and its answer.
        SimpleAnswer answer = ticket.getAnswer(errors[position]);
        SimpleQuestion question = ticket.getQuestion(errors[position]);
        TextView txtQuestionNumber = view.findViewById(R.id.txtQuestionNumber);
        ImageView imgQuestionImage = view.findViewById(R.id.imgQuestionImage);
        TextView txtQuestionText = view.findViewById(R.id.txtQuestionText);
        TextView txtAnswerFalse = view.findViewById(R.id.txtAnswerFalse);
        TextView txtAnswerTrue = view.findViewById(R.id.txtAnswerTrue);
        int idImage = getIdImage(question);
        // A zero id means there is no image to show, so a reused row's old image is cleared.
        if (idImage != 0){
            imgQuestionImage.setImageBitmap(StaticMethods.decodeResource(activity.getResources(),
                    idImage));
        } else {
            imgQuestionImage.setImageDrawable(null);
        }
        // The label is the localized prefix with the raw error index appended, so index 7 shows
        // the prefix followed by 7.
        txtQuestionNumber.setText(activity.getResources().getString(R.string.TxtQuestionNumber)
                + errors[position]);
        txtQuestionText.setText(question.question);
        // selectNumber and trueAnswer are both 1-based option numbers that getAnswer turns into
        // text, so the picked option and the correct one appear side by side.
        txtAnswerFalse.setText(getAnswer(question, answer.selectNumber));
        txtAnswerTrue.setText(getAnswer(question, question.trueAnswer));
    }

    /**
     * Turns nameImage into a drawable id in this package, and getIdentifier gives 0 for an unknown
     * name. It also returns 0 when resources or the name are null, or when the name is "noimage"
     * and the settings ask for invisible images.
     */
    private int getIdImage(SimpleQuestion question) {
        Resources resources = activity.getResources();
        if (resources == null || question.nameImage == null) return 0;
        int result = resources.getIdentifier(question.nameImage, "drawable", activity.getPackageName());
        if (question.nameImage.equals("noimage") && ViewModelProviders.of(activity).get(GeneralSettingsData.class).isInvisibleImage()) result = 0;
        return result;
    }

    /**
     * Maps 1 to 6 onto answer1 to answer6. Any other number, such as 0 or 7, leaves the result
     * null, and setText shows that as empty text.
     */
    private String getAnswer(SimpleQuestion question, int numberAnswer){
        String result = null;
        switch (numberAnswer){
            case 1:
                result = question.answer1;
                break;
            case 2:
                result = question.answer2;
                break;
            case 3:
                result = question.answer3;
                break;
            case 4:
                result = question.answer4;
                break;
            case 5:
                result = question.answer5;
                break;
            case 6:
                result = question.answer6;
                break;
        }
        return result;
    }

    /**
     * Theme 1 selects the dark row layout, while 0 and any other value use the light one.
     */
    private int getLayoutId(int theme) {
        switch (theme) {
            case 0:
                return R.layout.general_result_frame;
            case 1:
                return R.layout.general_result_dark_frame;
            default:
                return R.layout.general_result_frame;
        }
    }
}
