/*
 * Lists top-level theory sections whose titles are string resources named "Main1", "Main2" and so
 * on, counted by probing names until one is missing. Each row can show a badge from an optional
 * integer resource such as "Main1Update", and the badge is hidden when that resource is absent or
 * not positive. Tapping a row reads the section index back from the view tag and replaces
 * generalFrame with TheoryLevel2Fragment for that section.
 */
package com.ralnovia.gosnadzora.adapters;

import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnovia.gosnadzora.R;
import com.ralnovia.gosnadzora.StaticMethods;
import com.ralnovia.gosnadzora.TheoryLevel2Fragment;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;

public class PDDLevel1Adapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Prefix for the resource names, where row position p maps to MAIN + (p + 1).
     */
    private final String MAIN = "Main";
    private FragmentActivity activity;

    public PDDLevel1Adapter(Fragment fragment) {
        activity = fragment.getActivity();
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
        View mainView = holder.mainView;
        // the tag holds the position shifted by 100
        mainView.setTag(position + 100);
        mainView.setOnClickListener(onClick);
        TextView txtNameItem =  mainView.findViewById(R.id.txtNameItem);
        // Position 0 resolves "Main1", and getItemCount only counts names that exist, so each
        // bound position has a title.
        txtNameItem.setText(activity.getResources().getIdentifier(MAIN + (position + 1), "string",
                activity.getPackageName()));
        String update = MAIN + (position + 1) + "Update";
        int idUpdate = activity.getResources().getIdentifier(update, "integer",
                activity.getPackageName());
        TextView txtUpdate = mainView.findViewById(R.id.txtUpdate);
        LinearLayout layoutTxtUpdate = mainView.findViewById(R.id.layoutTxtUpdate);
        // The badge is cleared and hidden first, so a recycled row does not keep the previous
        // section's number.
        txtUpdate.setText("");
        layoutTxtUpdate.setVisibility(View.GONE);
        if (idUpdate != 0) {
            int numberUpdate = activity.getResources().getInteger(idUpdate);
            if (numberUpdate > 0) {
                layoutTxtUpdate.setVisibility(View.VISIBLE);
                txtUpdate.setText("" + numberUpdate);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts consecutive names starting from Main1. With Main1 to Main5 present and Main6
        // missing, the loop stops at i = 6 and returns 5, and without Main1 it returns 0. This
        // runs resource lookups on every call.
        int i = 1;
        while (activity.getResources().getIdentifier(MAIN + i, "string", activity.getPackageName())
                != 0)
            i++;
        return i - 1;
    }

    private int getLayoutId(int theme) {
        int layoutId;
        switch (theme) {
            case 0:
                layoutId = R.layout.theory_item;
                break;
            case 1:
                layoutId = R.layout.theory_dark_item;
                break;
            default:
                layoutId = R.layout.theory_item;
                break;
        }
        return layoutId;
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Subtracting 100 undoes the tag offset, so tag 102 opens section index 2, which is
            // passed to newInstance as a byte.
            TheoryLevel2Fragment fragment = TheoryLevel2Fragment.newInstance((byte) ((int)view.getTag()- 100));
            StaticMethods.replaceTransaction(activity, fragment, R.id.generalFrame, false);
        }
    };
}
