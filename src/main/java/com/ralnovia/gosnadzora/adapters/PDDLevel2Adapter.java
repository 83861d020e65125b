/*
 * Lists the items of one theory section, chosen by numberOfString from seven resource-name
 * families, and lets setFilter narrow the list. The constructor loads each title named prefix1,
 * prefix2 and so on into a FilteredDataSet, keyed by id index + 100. Binding reads only visible
 * entries, so a filtered position maps back to its original item through that id. A click collects
 * the item's text resource ids, records the section in AppState and replaces generalFrame with
 * TheoryRunFragment.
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
import com.ralnovia.gosnadzora.TheoryRunFragment;
import com.ralnovia.gosnadzora.data.AppState;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;
import com.ralnovia.gosnadzora.model.FilteredDataSet;

import java.util.ArrayList;
import java.util.List;

public class PDDLevel2Adapter extends RecyclerView.Adapter<ViewHolder> {

    private final String UPDATE = "Update";
    /**
     * Index k here and in EXTRA_ARRAY_TEXT names the title family and the text family of the same
     * section, so both arrays must keep the same order and length.
     */
    private final String[] EXTRA_ARRAY_NAME = {"NamePDD", "NameZnak", "NameMarking", "NameAccess",
            "NameDefect", "NamePenalty", "NameUseful"};
    private final String[] EXTRA_ARRAY_TEXT = {"TextPDD", "TextZnak", "TextMarking", "TextAccess",
            "TextDefect", "TextPenalty", "TextUseful"};
    private FragmentActivity activity;
    private FilteredDataSet dataSet;
    private byte numberOfString;
    private String itemName;
    private String textName;

    public PDDLevel2Adapter(Fragment fragment, byte numberOfString) {
        // An index of 7 or more falls back to section 0.
        if (numberOfString >= EXTRA_ARRAY_NAME.length) numberOfString = 0;
        itemName = EXTRA_ARRAY_NAME[numberOfString];
        textName = EXTRA_ARRAY_TEXT[numberOfString];
        activity = fragment.getActivity();
        this.numberOfString = numberOfString;
        dataSet = new FilteredDataSet();

        int i = 1;
        while (activity.getResources().getIdentifier(itemName + i, "string", activity.getPackageName())
                != 0){
            // Item i is stored with id i + 99, so the first item gets 100 and its zero-based index
            // is always id - 100.
            dataSet.addTitle(i + 100 - 1, activity.getString(
                    activity.getResources().getIdentifier(itemName + i, "string", activity.getPackageName())),
                    null);
            i++;
        }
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
        // The tag holds the unfiltered id rather than the filtered position, so a click after
        // filtering still opens the right item.
        mainView.setTag(dataSet.getVisibleId(position));
        mainView.setOnClickListener(onClick);
        TextView txtNameItem =  mainView.findViewById(R.id.txtNameItem);
        txtNameItem.setText(dataSet.getVisibleTitle(position));
        // Rebuilds the 1-based resource suffix from the id, so id 102 looks up itemName + "3" +
        // "Update".
        String update = itemName + (dataSet.getVisibleId(position) - 100 + 1) + UPDATE;
        int idUpdate = activity.getResources().getIdentifier(update, "integer",
                activity.getPackageName());
        TextView txtUpdate = mainView.findViewById(R.id.txtUpdate);
        LinearLayout layoutTxtUpdate = mainView.findViewById(R.id.layoutTxtUpdate);
        // The badge is reset first, so a recycled row does not keep an earlier item's number.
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

    /**
     * Refreshes the whole list because filtering can change which item sits at every position.
     */
    public void setFilter(String filter) {
        dataSet.setFilter(filter);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataSet.getSize();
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
            // Id 102 gives index 2 and the text name textName + "3", whose continuations are
            // textName3_1, textName3_2 and so on, up to the first missing one.
            int id = (int)view.getTag() - 100;
            String resIdName = textName + (id + 1);
            // the main text id followed by its numbered continuations "_1", "_2", ...
            List<Integer> listIds = new ArrayList<>();
            int i = 1;
            listIds.add(activity.getResources().getIdentifier(resIdName, "string", activity.getPackageName()));
            // Each continuation is looked up twice: once to test that it exists, and once, with
            // i++, to store its id.
            while (activity.getResources().getIdentifier(resIdName + "_" + Integer.toString(i), "string",
                    activity.getPackageName()) != 0){
                int value = activity.getResources().getIdentifier(resIdName + "_" + Integer.toString(i++), "string",
                        activity.getPackageName());
                listIds.add(value);
            }
            // AppState records which section family is open before the fragment is shown.
            ViewModelProviders.of(activity).get(AppState.class).setFragmentMode(numberOfString);
            TheoryRunFragment fragment;
            // Several ids go to the array form of newInstance. A single id goes to the int form,
            // and that id is 0 when getIdentifier found no main text.
            if (listIds.size() > 1) {
                int[] listArr = new int[listIds.size()];
                for (int j = 0; j < listArr.length; j++) listArr[j] = listIds.get(j);
                fragment = TheoryRunFragment.newInstance(listArr);
            } else {
                fragment = TheoryRunFragment.newInstance(listIds.get(0));
            }
            StaticMethods.replaceTransaction(activity, fragment, R.id.generalFrame, false);
        }
    };
}
