/*
 * Holds a full snapshot of player-control arguments and, when invoked with an e0.q_2 and an
 * Integer, forwards them to PlayerControlsOverlayKt.FullPlayerControlsAnimated. The constructor
 * only stores values; all work happens in invoke, which passes the first 28 fields in declaration
 * order, then the e0.q_2, then three ints derived from the last three fields. References are
 * passed on as held, so rating may be null and the callbacks reach the callee as given.
 */
package com.talvinex.hegemonlauncher.ui.player;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerControlsOverlayLambda implements B9.e_2 {
    public final ExoPlayer player;
    public final boolean showControls;
    public final long positionMs;
    public final long durationMs;
    public final String title;
    public final String subtitle;
    public final Double rating;
    public final String description;
    public final boolean isLive;
    public final B9.a_2 onActionA;
    public final boolean isFullscreen;
    public final int retryCount;
    public final int maxRetries;
    public final String errorMessage;
    public final boolean isMuted;
    public final boolean isLocked;
    public final B9.a_2 onPlay;
    public final B9.a_2 onPause;
    public final B9.a_2 onSeek;
    public final B9.a_2 onNext;
    public final B9.a_2 onPrevious;
    public final B9.a_2 onFullscreen;

    public final B9.a_2 onSettings;
    public final B9.a_2 onToggleLock;
    public final boolean isLoading;
    public final B9.a_2 onRetry;
    public final boolean showSubtitles;
    public final boolean showDebug;
    /**
     * The last three fields never reach the callee as themselves: invoke passes each through
     * e0.r_2.Q and hands the results over as the trailing int arguments.
     */
    public final int seekStepMs;
    public final int volumeLevel;
    public final int brightnessLevel;

    public PlayerControlsOverlayLambda(ExoPlayer player, boolean showControls, long positionMs,
            long durationMs, String title, String subtitle, Double rating, String description,
            boolean isLive, B9.a_2 onActionA, boolean isFullscreen, int retryCount,
            int maxRetries, String errorMessage, boolean isMuted, boolean isLocked, B9.a_2 onPlay,
            B9.a_2 onPause, B9.a_2 onSeek, B9.a_2 onNext, B9.a_2 onPrevious,
            B9.a_2 onFullscreen, B9.a_2 onSettings, B9.a_2 onToggleLock, boolean isLoading,
            B9.a_2 onRetry, boolean showSubtitles, boolean showDebug, int seekStepMs,
            int volumeLevel, int brightnessLevel) {
        this.player = player;
        this.showControls = showControls;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.title = title;
        this.subtitle = subtitle;
        this.rating = rating;
        this.description = description;
        this.isLive = isLive;
        this.onActionA = onActionA;
        this.isFullscreen = isFullscreen;
        this.retryCount = retryCount;
        this.maxRetries = maxRetries;
        this.errorMessage = errorMessage;
        this.isMuted = isMuted;
        this.isLocked = isLocked;
        this.onPlay = onPlay;
        this.onPause = onPause;
        this.onSeek = onSeek;
        this.onNext = onNext;
        this.onPrevious = onPrevious;
        this.onFullscreen = onFullscreen;
        this.onSettings = onSettings;
        this.onToggleLock = onToggleLock;
        this.isLoading = isLoading;
        this.onRetry = onRetry;
        this.showSubtitles = showSubtitles;
        this.showDebug = showDebug;
        this.seekStepMs = seekStepMs;
        this.volumeLevel = volumeLevel;
        this.brightnessLevel = brightnessLevel;
    }

    /**
     * The second argument is only cast to Integer, so a non-Integer throws ClassCastException and
     * null throws NullPointerException; its value is not otherwise used.
     */
    @Override
    public final Object invoke(Object o, Object o2) {
        e0.q_2 composer = (e0.q_2)o;
        ((Integer) o2).getClass();
        // Only seekStepMs gets its lowest bit set before Q; volumeLevel and brightnessLevel go
        // through Q unchanged. Example: a seekStepMs of 6 becomes 7 before the call.
        int changed = e0.r_2.Q(this.seekStepMs | 1);
        int changed1 = e0.r_2.Q(this.volumeLevel);
        int changed2 = e0.r_2.Q(this.brightnessLevel);
        boolean subtitles = this.showSubtitles;
        boolean debug = this.showDebug;
        int volumeChanged = changed1;
        int seekChanged = changed;
        // Order matters here: the three Q results follow composer as seekChanged, volumeChanged,
        // changed2, matching the fields seekStepMs, volumeLevel, brightnessLevel.
        PlayerControlsOverlayKt.FullPlayerControlsAnimated(this.player, this.showControls, this.positionMs, this.durationMs, this.title, this.subtitle, this.rating, this.description, this.isLive, this.onActionA, this.isFullscreen, this.retryCount, this.maxRetries, this.errorMessage, this.isMuted, this.isLocked, this.onPlay, this.onPause, this.onSeek, this.onNext, this.onPrevious, this.onFullscreen, this.onSettings, this.onToggleLock, this.isLoading, this.onRetry, subtitles, debug, composer, seekChanged, volumeChanged, changed2);
        // Returns n9.z_2.a whatever the callee does, unless it throws.
        return n9.z_2.a;
    }
}
