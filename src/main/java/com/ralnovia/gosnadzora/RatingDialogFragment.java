/*
 * Asks the user to rate the app, using four buttons. Yes opens the app's market page, No and
 * Already switch the prompt off for good, and Later only closes the dialog. The layout follows the
 * theme setting, and every button shares one click handler.
 */
package com.ralnovia.gosnadzora;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ralnovia.gosnadzora.data.GeneralScreenData;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;

public class RatingDialogFragment extends DialogFragment {
    Button btnYes;
    Button btnLater;
    Button btnNo;
    Button btnAlready;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows no title bar; a theme of 0 keeps the default theme for that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        btnYes = view.findViewById(R.id.btnYes);
        btnLater = view.findViewById(R.id.btnLater);
        btnNo = view.findViewById(R.id.btnNo);
        btnAlready = view.findViewById(R.id.btnAlready);

        btnYes.setOnClickListener(onClick);
        btnLater.setOnClickListener(onClick);
        btnNo.setOnClickListener(onClick);
        btnAlready.setOnClickListener(onClick);

        // A null transformation keeps the button labels exactly as written.
        btnYes.setTransformationMethod(null);
        btnLater.setTransformationMethod(null);
        btnNo.setTransformationMethod(null);
        btnAlready.setTransformationMethod(null);

        return view;
    }

    private int getLayoutId() {
        // Only theme 0 gets the light layout; any other value selects the dark one.
        if (ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getThemeToInt() == 0) {
            return R.layout.rating_dialog_fragment;
        } else {
            return R.layout.rating_dialog_dark_fragment;
        }
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnYes: {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.ralnovia.gosnadzora"));
                    // If no app can handle the market intent, a toast reports it; the dialog is
                    // dismissed in either case.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), R.string.PlayMarketNotFound, Toast.LENGTH_LONG).show();
                    }
                    dismiss();
                    break;
                }
                case R.id.btnNo:
                case R.id.btnAlready: {
                    // No break: after future prompts are disabled, control falls into the btnLater
                    // case, which dismisses the dialog.
                    ViewModelProviders.of(getActivity()).get(GeneralScreenData.class).disableRatingDialog();
                }
                case R.id.btnLater: {
                    // Later ends here without changing any setting, so the prompt can appear
                    // again.
                    dismiss();
                    break;
                }
            }
        }
    };
}
