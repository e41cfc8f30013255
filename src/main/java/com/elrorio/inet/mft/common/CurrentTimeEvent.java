package com.elrorio.inet.mft.common;

/** Published periodically with the current time. */
public class CurrentTimeEvent {

    private final long time;

    public CurrentTimeEvent(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

}
