/*
 * Ad state contract: nextState maps a latitude and longitude to another state, and each state
 * supplies a fragment, delay, number and begin time.
 */
package com.ralnovia.gosnadzora.interfaces;

import android.support.v4.app.Fragment;

public interface AdvertisingStateInterface {
    long getTimeDelay();
    int getStateNumber();
    AdvertisingStateInterface nextState(double lat, double lon);
    Fragment getFragment();
    long getBeginTime();
}
