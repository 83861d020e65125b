/*
 * Yes/No dialog that reports the answer to an optional GetterResult listener and then closes. Both
 * buttons share one click handler, and the layout follows the theme from GeneralSettingsData.
 */
package com.ralnovia.gosnadzora;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralnovia.gosnadzora.data.GeneralSettingsData;
import com.ralnovia.gosnadzora.interfaces.GetterResult;

public class VideoAdDialogFragment extends DialogFragment
{
    private Button btnYes;
    private Button btnNo;
    private GetterResult getterResult;

    private View.OnClickListener onClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // btnYes reports 1 and any other view, here btnNo, reports 0. Without a listener the
            // answer is dropped, but the dialog still closes.
            int result = 0;
            if (view.getId() == R.id.btnYes) result = 1;

            if (getterResult != null)
            {
                getterResult.getterResult(1, result);
            }

            dismiss();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(getLayoutId(), container, false);
        btnYes = view.findViewById(R.id.btnYes);
        btnNo = view.findViewById(R.id.btnNo);

        btnYes.setOnClickListener(onClick);
        btnNo.setOnClickListener(onClick);
        // Clears the buttons' text transformation, such as a theme's all-caps, so the labels show
        // as written.
        btnYes.setTransformationMethod(null);
        btnNo.setTransformationMethod(null);

        return view;
    }

    public void setGetterResult(GetterResult getterResult) { this.getterResult = getterResult; }

    private int getLayoutId()
    {
        int theme = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getThemeToInt();

        // Only theme 0 gets the light layout and every other value gets the dark one, unlike the
        // screens that test theme != 1.
        if (theme == 0) return R.layout.video_ad_dialog_fragment;
        return R.layout.video_ad_dark_dialog_fragment;
    }
}
