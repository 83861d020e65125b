/*
 * Counting-up timer: the runnable from runTimer adds a second each time a full second has passed
 * and stops at maxMinute. It refreshes a fixed MM:SS text and notifies listeners on each change.
 * pause ends the loop and keeps the position, and play restores it and calls run().
 */
package com.ralnovia.gosnadzora.model;

import com.ralnovia.gosnadzora.abstracts.AbstractTimer;

public class TimerUp extends AbstractTimer {
    public TimerUp(int maxMinute) {
        super(maxMinute);
        this.minute = 0;
        this.second = 0;
        this.saveMinute = 0;
        this.saveSecond = 0;
        this.timerToString = new StringBuilder(5);
        this.timerToString.append("00:00");
    }

    public TimerUp(TimerParameters parametrs) {
        super(parametrs);
        this.timerToString = new StringBuilder(5);
        this.timerToString.append("00:00");
        this.toStringBuilder(this.minute, this.second);
    }

    @Override
    protected Runnable runTimer() {
        return new Runnable() {
            @Override
            public void run() {
                int m = 0;
                int s = 0;
                // Starts from the current minute and second, so a resumed timer continues instead
                // of restarting; 1 minute 5 seconds gives 65.
                int seconds = minute * 60 + second;

                // Runs until forced to stop, until the minute limit is reached, or until another
                // thread has replaced this one as the timer's thread.
                while (!forceStoped && m < maxMinute && thread == Thread.currentThread()){
                    // Polls every 200 ms; moving beginTime forward by exactly one second, rather
                    // than resetting it, keeps the leftover time so the count does not drift. 125
                    // seconds gives m 2 and s 5.
                    if(((System.nanoTime() - beginTime) > 1000000000)) {
                        seconds ++;
                        beginTime += 1000000000;
                    }
                    m = seconds / 60;
                    s = seconds % 60;

                    if(minute != m || second != s){
                        minute = m;
                        second = s;
                        toStringBuilder(minute,second);
                        notifyListener();
                    }

                    try {
                        Thread.sleep(200);
                    }catch(Exception e){}
                }

                isRunning = false;
            }
        };
    }

    @Override
    protected void toStringBuilder(int minute, int second) {
        this.digit = minute / 10;
        this.timerToString.replace(0,1,arrayNumber[this.digit]);
        this.digit = minute % 10;
        this.timerToString.replace(1,2,arrayNumber[this.digit]);

        this.digit = second / 10;
        this.timerToString.replace(3,4,arrayNumber[this.digit]);
        this.digit = second % 10;
        this.timerToString.replace(4,5,arrayNumber[this.digit]);
    }

    @Override
    public boolean isFinished() {
        return this.minute >= this.maxMinute;
    }
    @Override
    public void forceStop(){
        this.forceStoped = true;
    }

    /**
     * Setting forceStoped ends the running loop; the position is kept in saveMinute and saveSecond
     * for play to restore.
     */
    @Override
    public void pause(){
        this.isPaused = true;
        this.forceStoped = true;
        this.saveMinute = this.minute;
        this.saveSecond = this.second;
    }
    @Override
    public void play(){
        if(this.isPaused){
            this.minute = this.saveMinute;
            this.second = this.saveSecond;
            this.forceStoped = false;
            this.run();
        }
    }
}
