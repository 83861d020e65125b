/*
 * Shows a list of other apps, each with an icon and a name taken from parallel resource arrays,
 * and opens the matching store page when a row is tapped. Binding stores the row position as the
 * view's tag, so the one shared click listener can find the app id in appAddress. The row count
 * comes from the icon array, so the name and address arrays must be at least as long.
 */
package com.ralnovia.gosnadzora.adapters;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnovia.gosnadzora.R;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;

public class NewAppAdapter extends RecyclerView.Adapter<ViewHolder> {

    private FragmentActivity activity;
    /**
     * A typed array of icon resource ids whose length sets the number of rows.
     */
    private TypedArray imageId;
    private String[] appNames;
    private String[] appAddress;

    public NewAppAdapter(Fragment fragment) {
        activity = fragment.getActivity();
        imageId = activity.getResources().obtainTypedArray(R.array.newAppImages);
        appNames = activity.getResources().getStringArray(R.array.newAppNames);
        appAddress = activity.getResources().getStringArray(R.array.newAppAddress);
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
        return imageId.length();
    }

    private void updateView(View view, int pos){
        // The tag is set again on every bind because row views are recycled, and a stale tag would
        // open the wrong app.
        view.setTag(pos);
        view.setOnClickListener(onClick);
        ImageView imgApp = view.findViewById(R.id.imgApp);
        TextView textView = view.findViewById(R.id.txtNameApp);
        // getResourceId falls back to 0 when the entry at pos has no resource id.
        imgApp.setImageResource(imageId.getResourceId(pos, 0));
        textView.setText(appNames[pos]);
    }

    /**
     * Theme 1 selects the dark item layout, while 0 and any other value use the light one.
     */
    private int getLayoutId(int theme){
        int layoutId;
        switch (theme){
            case 0:
                layoutId = R.layout.new_app_item;
                break;
            case 1:
                layoutId = R.layout.new_app_dark_item;
                break;
            default:
                layoutId = R.layout.new_app_item;
                break;
        }
        return layoutId;
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A market: URI passes the app id to whatever app handles store links. If none is
            // installed, startActivity throws ActivityNotFoundException and a long toast is shown
            // instead.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            int pos = (int) view.getTag();
            intent.setData(Uri.parse("market://details?id=" + appAddress[pos]));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e){
                Toast.makeText(activity, R.string.PlayMarketNotFound, Toast.LENGTH_LONG).show();
            }
        }
    };
}
