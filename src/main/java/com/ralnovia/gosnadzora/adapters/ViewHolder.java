/*
 * Keeps each row's root view in mainView, so the adapters can find its child views while binding.
 */
package com.ralnovia.gosnadzora.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {

    public View mainView;

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
        mainView = itemView;
    }
}
