/*
 * Immutable holder for a round's id, interval and start delay.
 */
package com.talvinex.hegemonlauncher.p2p.node;

/**
 * Specificația uneia dintre rundele de fundal.
 */
public final class RoundSpec {
    private final String id;

    private final long intervalMs;

    private final long startDelayMs;

    /**
     * The argument order is interval, then delay, then id. Nothing is checked, so negative or zero
     * times and a null id are stored as given.
     */
    public RoundSpec(long intervalMs, long startDelayMs, String id) {
        this.id = id;
        this.intervalMs = intervalMs;
        this.startDelayMs = startDelayMs;
    }

    public final String getId() {
        return this.id;
    }

    public final long getIntervalMs() {
        return this.intervalMs;
    }

    public final long getStartDelayMs() {
        return this.startDelayMs;
    }
}
