/*
 * Singleton holding the threshold used for playback reporting.
 */
package com.talvinex.hegemonlauncher.mediaserver;

public final class PlaybackReport {
    public static final PlaybackReport INSTANCE = new PlaybackReport();
    public static final int $stable = 0;
    /**
     * A fraction, 0.9 meaning 90 percent.
     */
    public static final double WATCHED_THRESHOLD = 0.9d;

    private PlaybackReport() {
    }
}
