/*
 * Shows one text in a dialog with no title bar, in the light or dark layout chosen by the theme
 * setting, and closes when its OK button is tapped. newInstance puts the text into the arguments,
 * and onCreateView reads it back from there each time the view is built. Because of this, a
 * re-created dialog shows the same text without any other state being saved.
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

/**
 * Shows the commentary of a question; the text travels in the arguments to survive re-creation.
 */
public class HelpDialogFragment extends DialogFragment
{
    static final String ARGS_TEXT = "text";

    public static HelpDialogFragment newInstance(String text)
    {
        Bundle args = new Bundle();
        args.putString(ARGS_TEXT, text);
        HelpDialogFragment fragment = new HelpDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title bar, and theme 0 keeps the default theme for
        // that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        GeneralSettingsData data = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class);
        View view = inflater.inflate(getLayoutId(data.getThemeToInt()), container, false);
        TextView txtHelp = view.findViewById(R.id.txtHelp);
        txtHelp.setText(getArguments().getString(ARGS_TEXT));
        view.findViewById(R.id.btnOK).setOnClickListener(onClick);
        return view;
    }

    View.OnClickListener onClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            dismiss();
        }
    };

    /**
     * Every theme value other than 1, including unknown values, gets the light layout.
     */
    private int getLayoutId(int theme)
    {
        // theme 1 is the dark theme
        if (theme != 1)
            return R.layout.help_dialog_fragment;
        return R.layout.help_dialog_dark_fragment;
    }
}
