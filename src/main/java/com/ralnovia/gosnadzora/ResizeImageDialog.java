/*
 * Shows one drawable, given by resource id, in a resizable image view inside a title-less dialog
 * with a close icon. The image's minimum height is a share of the screen height, chosen by
 * orientation.
 */
package com.ralnovia.gosnadzora;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DynamicResizableImageView;
import android.widget.ImageView;

public class ResizeImageDialog extends DialogFragment {
    static final String ARGS_ID_IMAGE = "idImage";
    int idImage;
    ImageView imgClose;

    public static ResizeImageDialog newInstance(int idImage) {
        Bundle arg = new Bundle();
        arg.putInt(ARGS_ID_IMAGE, idImage);
        ResizeImageDialog resizeImageDialog = new ResizeImageDialog();
        resizeImageDialog.setArguments(arg);
        return resizeImageDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle arg = getArguments();
        // A missing argument gives 0, and the image view is then left without a bitmap.
        idImage = arg.getInt(ARGS_ID_IMAGE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resize_image_dialog2, container, false);
        imgClose = view.findViewById(R.id.btnClose);
        imgClose.setOnClickListener(onClick);
        DynamicResizableImageView imgMain = view.findViewById(R.id.imgMain);
        // Makes the image take at least part of the screen height even when the bitmap is small.
        imgMain.setMinimumHeight(getHeight());
        if (idImage != 0) {
            imgMain.setImageBitmap(StaticMethods.decodeResource(getResources(), idImage));
        }
        return view;
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private int getHeight() {
        int height = getActivity().getResources().getDisplayMetrics().heightPixels;
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        // Landscape uses 80 percent of the height and portrait two thirds; multiplying before
        // dividing keeps integer precision. For example, 1920x1080 landscape gives 864 and
        // 1080x1920 portrait gives 1280.
        if (width > height) {
            height = height * 8 / 10;
        } else {
            height = height * 2 / 3;
        }
        return height;
    }
}
