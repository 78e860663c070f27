/*
 * Immutable playback state: position and duration in milliseconds and a playing flag.
 */
package com.talvinex.hegemonlauncher.p2p.watchparty;

public final class PlaybackSnapshot {
    private final long durationMs;
    private final boolean playing;
    private final long positionMs;

    /**
     * Argument order is position, then duration; both are longs, so swapping them still compiles,
     * and nothing here checks position against duration.
     */
    public PlaybackSnapshot(long positionMs, long durationMs, boolean playing) {
        this.positionMs = positionMs;
        this.playing = playing;
        this.durationMs = durationMs;
    }

    public final long getDurationMs() {
        return this.durationMs;
    }

    public final boolean isPlaying() {
        return this.playing;
    }

    public final long getPositionMs() {
        return this.positionMs;
    }
}
