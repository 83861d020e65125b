package com.ralnovia.gosnadzora.interfaces;

/**
 * Timer callbacks: one reports hours and minutes left, the other whether it finished.
 */
public interface TimerListenerInterface {
    void update(int hours, int minutes);
    void update(boolean finished);
}
