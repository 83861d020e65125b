package com.ralnovia.gosnadzora.interfaces;

/**
 * Timer callbacks: one reports the minutes and seconds counted, the other whether it finished.
 */
public interface TimerListenerInterface {
    void update(int minute, int second);
    void update(boolean finished);
}
