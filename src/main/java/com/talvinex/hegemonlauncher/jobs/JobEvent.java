/*
 * Abstract event base: each subclass supplies a name, a detail string and a timestamp, and the int
 * constructor ignores its argument.
 */
package com.talvinex.hegemonlauncher.jobs;

public abstract class JobEvent {
    public static final int $stable = 0;

    private JobEvent() {
    }

    public JobEvent(int i) {
        this();
    }

    public abstract String getDetail();

    public abstract String getName();

    public abstract long getTimestamp();
}
