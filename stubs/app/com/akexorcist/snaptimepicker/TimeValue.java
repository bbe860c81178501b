// Stand-in for SnapTimePicker's TimeValue (com.akexorcist.snaptimepicker), written for this project
// from its callers: an hour of the day (0-23) and a minute.
package com.akexorcist.snaptimepicker;

public class TimeValue {

    private final int hour;
    private final int minute;

    public TimeValue(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
