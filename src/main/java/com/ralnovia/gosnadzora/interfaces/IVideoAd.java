/*
 * Video ad host contract: shows the dialog, handles the reward, and exposes its Context and
 * Activity.
 */
package com.ralnovia.gosnadzora.interfaces;

import android.app.Activity;
import android.content.Context;

public interface IVideoAd {
    void showVideoAdDialog();
    void videoRewarded();
    Context getContext();
    Activity getActivity();
}
