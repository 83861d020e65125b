/*
 * Confirmation dialog that GeneralActivity.finish shows when the exit-request setting is on. Yes
 * calls finish(true), which skips the setting check so the dialog is not opened again, and No only
 * dismisses the dialog.
 */
package com.ralnovia.gosnadzora;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnovia.gosnadzora.data.GeneralSettingsData;

public class ExitRequestDialog extends DialogFragment
{
    public ExitRequestDialog(){}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // STYLE_NO_TITLE removes the dialog title bar; theme 0 keeps the default theme for that
        // style.
        setStyle(DialogFragment.STYLE_NO_TITLE,0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Read from the activity-scoped settings model so the dialog follows the activity's light
        // or dark theme.
        GeneralSettingsData data = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class);

        View view = inflater.inflate(getLayoutId(data.getThemeToInt()),container,false);

        TextView txtYes = view.findViewById(R.id.txtYes);
        TextView txtNo = view.findViewById(R.id.txtNo);

        txtYes.setOnClickListener(onClick);
        txtNo.setOnClickListener(onClick);

        return view;
    }

    View.OnClickListener onClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Both text views share this listener and are told apart by view id; taps on other ids
            // do nothing.
            switch(v.getId())
            {
                case R.id.txtNo:
                    dismiss();
                    break;
                case R.id.txtYes:
                    ((GeneralActivity)getActivity()).finish(true);
                    break;
            }
        }
    };

    /**
     * Theme code 1 selects the dark layout and any other value the light one, the same rule
     * ExamFragment uses.
     */
    private int getLayoutId(int theme)
    {
        int id;
        switch (theme)
        {
            case 1:
                id = R.layout.exit_request_dialog_dark_fragment;
                break;
            default:
                id = R.layout.exit_request_dialog_fragment;
        }
        return id;
    }
}
