/*
 * Singleton holding the interval used for playback reporting.
 */
package com.talvinex.hegemonlauncher.mediaserver;

public final class PlaybackReportPlan {
    /**
     * 10,000 ms, i.e. 10 seconds.
     */
    public static final long INTERVAL_MS = 10000;
    public static final PlaybackReportPlan INSTANCE = new PlaybackReportPlan();
    public static final int $stable = 0;

    private PlaybackReportPlan() {
    }
}
