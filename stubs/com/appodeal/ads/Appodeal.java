// Stand-in for the ad network SDK (an ad service, not rebuilt): the banner is a plain labelled placeholder at the
// bottom of the activity; a rewarded video is loaded once initialised and finishes at once when shown.
package com.appodeal.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Appodeal
{
    public static final int BANNER = 4;
    public static final int BANNER_BOTTOM = 8;
    public static final int REWARDED_VIDEO = 128;

    private static final String BANNER_TAG = "stand-in ad banner";
    private static int initializedTypes;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;

    public static void initialize(Activity activity, String appKey, int adTypes)
    {
        // The app key is ignored and nothing is fetched.
        initializedTypes |= adTypes;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks)
    {
        rewardedVideoCallbacks = callbacks;
    }

    public static boolean isLoaded(int adType)
    {
        // Any initialised type counts as loaded at once.
        return (initializedTypes & adType) != 0;
    }

    public static boolean show(Activity activity, int adType)
    {
        if (adType == BANNER_BOTTOM && isLoaded(BANNER))
        {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content.findViewWithTag(BANNER_TAG) != null)
                return true;
            TextView banner = new TextView(activity);
            banner.setTag(BANNER_TAG);
            banner.setText("Ad banner (stand-in)");
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(Color.BLACK);
            banner.setBackgroundColor(Color.rgb(255, 213, 79));
            content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (50 * activity.getResources().getDisplayMetrics().density), Gravity.BOTTOM));
            return true;
        }
        if (adType == REWARDED_VIDEO && isLoaded(REWARDED_VIDEO))
        {
            if (rewardedVideoCallbacks != null)
                rewardedVideoCallbacks.onRewardedVideoFinished(1, "reward");
            return true;
        }
        return false;
    }

    public static void hide(Activity activity, int adType)
    {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = content.findViewWithTag(BANNER_TAG);
        if ((adType & BANNER) != 0 && banner != null)
            content.removeView(banner);
    }
}
