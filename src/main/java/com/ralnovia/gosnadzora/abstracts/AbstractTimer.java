/*
 * Holds a timer's minutes and seconds, the flags that say whether it is running, paused or
 * stopped, and the listeners to notify. A timer either starts fresh from a maximum in minutes or
 * resumes from a TimerParameters snapshot. getParameters() builds that snapshot from the current
 * time and flags, so the snapshot can be saved and restored across re-creation. run() marks the
 * timer as running and starts a new thread on the subclass's runTimer(), and the subclass decides
 * when to call notifyListener().
 */
package com.ralnovia.gosnadzora.abstracts;

import com.ralnovia.gosnadzora.interfaces.TimerListenerInterface;
import com.ralnovia.gosnadzora.model.TimerParameters;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the exam timers: holds the time, runs the subclass's runTimer() on its own thread and
 * tells the listeners of each change from that thread, so listeners hop to the UI thread themselves.
 */
public abstract class AbstractTimer {
    protected int minute;
    protected int second;
    protected int saveMinute;
    protected int saveSecond;
    protected int maxMinute;
    protected StringBuilder timerToString;
    protected final String[] arrayNumber = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    protected int digit;
    protected long beginTime;
    protected volatile boolean forceStoped;
    protected volatile boolean isRunning;
    protected boolean isPaused;
    // The counting thread of the latest run(); an older one still asleep after pause() ends on seeing it.
    protected volatile Thread thread;

    /**
     * Copy-on-write lets the timer thread loop over a snapshot while another thread registers or
     * deletes listeners, so neither side gets a ConcurrentModificationException.
     */
    private final List<TimerListenerInterface> listeners = new CopyOnWriteArrayList<>();

    public AbstractTimer(int maxMinute) {
        this.maxMinute = maxMinute;
    }

    public AbstractTimer(TimerParameters parameters) {
        this.minute = this.saveMinute = parameters.saveMinute;
        this.second = this.saveSecond = parameters.saveSecond;
        this.maxMinute = parameters.maxMinute;
        this.isRunning = parameters.isRunning;
        this.isPaused = parameters.isPaused;
        this.forceStoped = parameters.forceStoped;
    }

    protected abstract Runnable runTimer();

    protected abstract void toStringBuilder(int minute, int second);

    public abstract boolean isFinished();

    public abstract void forceStop();

    public abstract void pause();

    public abstract void play();

    public void run() {
        // System.nanoTime() measures elapsed time only and is not tied to the wall clock.
        beginTime = System.nanoTime();
        isRunning = true;
        isPaused = false;
        thread = new Thread(runTimer());
        thread.start();
    }

    public TimerParameters getParameters() {
        TimerParameters parameters = new TimerParameters();
        // The current minute and second go into the save fields, and the restore constructor reads
        // them back as both the current and the saved time.
        parameters.saveMinute = minute;
        parameters.saveSecond = second;
        parameters.maxMinute = maxMinute;
        parameters.isRunning = isRunning;
        parameters.isPaused = isPaused;
        parameters.forceStoped = forceStoped;
        return parameters;
    }

    public void registerListener(TimerListenerInterface listener) {
        listeners.add(listener);
    }

    public void deleteListener(TimerListenerInterface listener) {
        listeners.remove(listener);
    }

    protected void notifyListener() {
        for (TimerListenerInterface listener : listeners) {
            listener.update(minute, second);
            // isFinished() is checked after each listener's update, so on a finished timer with
            // two listeners, each listener gets update(minute, second) and then update(true).
            if (isFinished())
                listener.update(true);
        }
    }

    @Override
    public String toString() {
        return timerToString.toString();
    }
}
