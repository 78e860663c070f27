/*
 * Mutable record of one playback's progress: position and duration in milliseconds, the last
 * PlaybackState sent, when it was sent, and the started and ended flags. It holds no logic or
 * synchronization.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.mediaserver.PlaybackState;

/**
 * Tracks playback progress and the last state that was sent.
 */
public final class Tracker {
    private long durationMs;
    private boolean ended;
    private long lastSentAt;
    private PlaybackState lastState;
    private long positionMs;
    private boolean started;

    public Tracker() {}

    public final long getDurationMs() {
        return durationMs;
    }

    public final boolean getEnded() {
        return ended;
    }

    public final long getLastSentAt() {
        return lastSentAt;
    }

    public final PlaybackState getLastState() {
        return lastState;
    }

    public final long getPositionMs() {
        return positionMs;
    }

    public final boolean getStarted() {
        return started;
    }

    public final void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    /**
     * Once set, ended stays true for this instance, and started behaves the same way; no method
     * clears either flag.
     */
    public final void markEnded() {
        ended = true;
    }

    public final void setLastSentAt(long lastSentAt) {
        this.lastSentAt = lastSentAt;
    }

    public final void setLastState(PlaybackState lastState) {
        this.lastState = lastState;
    }

    public final void setPositionMs(long positionMs) {
        this.positionMs = positionMs;
    }

    public final void markStarted() {
        started = true;
    }
}
