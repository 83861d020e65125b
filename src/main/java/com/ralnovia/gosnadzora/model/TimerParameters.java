/*
 * Carries a timer's saved minute and second, its minute limit and its running, paused and stopped
 * flags through an Android Parcel, writing them as six ints and reading them back in the same
 * order.
 */
package com.ralnovia.gosnadzora.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TimerParameters implements Parcelable {
    public int saveMinute;
    public int saveSecond;
    public int maxMinute;
    public boolean isRunning;
    public boolean isPaused;
    public boolean forceStoped;

    public static final Creator<TimerParameters> CREATOR = new Creator<TimerParameters>() {
        @Override
        public TimerParameters createFromParcel(Parcel in) {
            return new TimerParameters(in);
        }
        @Override
        public TimerParameters[] newArray(int size) {
            return null;
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.saveMinute);
        dest.writeInt(this.saveSecond);
        dest.writeInt(this.maxMinute);
        dest.writeInt(this.isRunning ? 1:0);
        dest.writeInt(this.isPaused ? 1:0);
        dest.writeInt(this.forceStoped ? 1:0);

    }
    public TimerParameters() {
    }

    private TimerParameters(Parcel in) {
        this.saveMinute = in.readInt();
        this.saveSecond = in.readInt();
        this.maxMinute = in.readInt();
        // Any value other than 1 reads back as false.
        this.isRunning = in.readInt() == 1;
        this.isPaused = in.readInt() == 1;
        this.forceStoped = in.readInt() == 1;
    }
}
