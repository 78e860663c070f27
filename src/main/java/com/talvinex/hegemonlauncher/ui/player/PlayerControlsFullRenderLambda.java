/*
 * Captures the full argument list of PlayerControlsOverlay (a player, playback flags, title
 * metadata, two size values, capability flags, many callbacks and a modifier) and reissues that
 * single call whenever it is invoked with a composer. Unlike the other render holders in this
 * package, it has no kind switch and uses named fields.
 */
package com.talvinex.hegemonlauncher.ui.player;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerControlsFullRenderLambda implements B9.e_2 {
    /**
     * All fields are final and set once, so every invoke through this holder passes the values
     * captured at construction, not any newer ones.
     */
    public final ExoPlayer player;
    public final boolean isPaused;
    public final boolean isBuffering;
    public final int index;
    public final boolean isVisible;
    public final B9.a_2 onBack;
    public final String title;
    public final String subtitle;
    public final Double rating;
    public final String description;
    public final boolean isFavorite;
    public final int width;
    public final int height;
    public final String label;
    public final boolean hasSubtitles;
    public final boolean hasAudio;
    public final boolean isLive;
    public final boolean canSkip;
    public final boolean canRewind;
    public final boolean canFastForward;
    public final B9.a_2 onPlay;
    public final B9.a_2 onPause;
    public final B9.a_2 onSeek;
    public final B9.a_2 onReplay;
    public final B9.a_2 onPrevious;
    public final B9.a_2 onStop;
    public final B9.a_2 onSettings;
    /**
     * The only handler declared with a different callback type from the others; it sits between
     * onSettings and onQuality in both the constructor and the call.
     */
    public final B9.c_2 onProgress;
    public final B9.a_2 onQuality;
    public final B9.a_2 onAudio;
    public final boolean isFullscreen;
    public final B9.a_2 onCast;
    public final boolean isLocked;
    public final boolean isMuted;
    public final s0.r_2 modifier;

    /**
     * The trailing changed argument is discarded; invoke passes the constant 1 | 196608 instead.
     */
    public PlayerControlsFullRenderLambda(ExoPlayer player, boolean isPaused, boolean isBuffering, int index, boolean isVisible, B9.a_2 onBack, String title, String subtitle, Double rating, String description, boolean isFavorite, int width, int height, String label, boolean hasSubtitles, boolean hasAudio, boolean isLive, boolean canSkip, boolean canRewind, boolean canFastForward, B9.a_2 onPlay, B9.a_2 onPause, B9.a_2 onSeek, B9.a_2 onReplay, B9.a_2 onPrevious, B9.a_2 onStop, B9.a_2 onSettings, B9.c_2 onProgress, B9.a_2 onQuality, B9.a_2 onAudio, boolean isFullscreen, B9.a_2 onCast, boolean isLocked, boolean isMuted, s0.r_2 modifier, int changed) {
        this.player = player;
        this.isPaused = isPaused;
        this.isBuffering = isBuffering;
        this.index = index;
        this.isVisible = isVisible;
        this.onBack = onBack;
        this.title = title;
        this.subtitle = subtitle;
        this.rating = rating;
        this.description = description;
        this.isFavorite = isFavorite;
        this.width = width;
        this.height = height;
        this.label = label;
        this.hasSubtitles = hasSubtitles;
        this.hasAudio = hasAudio;
        this.isLive = isLive;
        this.canSkip = canSkip;
        this.canRewind = canRewind;
        this.canFastForward = canFastForward;
        this.onPlay = onPlay;
        this.onPause = onPause;
        this.onSeek = onSeek;
        this.onReplay = onReplay;
        this.onPrevious = onPrevious;
        this.onStop = onStop;
        this.onSettings = onSettings;
        this.onProgress = onProgress;
        this.onQuality = onQuality;
        this.onAudio = onAudio;
        this.isFullscreen = isFullscreen;
        this.onCast = onCast;
        this.isLocked = isLocked;
        this.isMuted = isMuted;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The arguments are positional and many share a type, so swapping booleans such as
        // canSkip, canRewind and canFastForward, or any two B9.a_2 handlers, still compiles; keep
        // this list in exactly the order of the constructor and the overlay's parameters.
        PlayerControlsOverlayKt.PlayerControlsOverlay(this.player, this.isPaused, this.isBuffering, this.index, this.isVisible, this.onBack, this.title, this.subtitle, this.rating, this.description, this.isFavorite, this.width, this.height, this.label, this.hasSubtitles, this.hasAudio, this.isLive, this.canSkip, this.canRewind, this.canFastForward, this.onPlay, this.onPause, this.onSeek, this.onReplay, this.onPrevious, this.onStop, this.onSettings, this.onProgress, this.onQuality, this.onAudio, this.isFullscreen, this.onCast, this.isLocked, this.isMuted, this.modifier, (e0.q_2) composer, e0.r_2.Q(1 | 196608));
        return n9.z_2.a;
    }
}
