/*
 * Function2 that replays one call to PlayerUIKt.PlayerUIContent. Every value captured at
 * construction is passed back in, together with the composer received as the first argument. The
 * second argument is ignored. The last five int fields are not forwarded under their own meaning.
 * The first three go through e0.r_2.Q and are passed as the three ints after the composer, while
 * paddingBottom and flags are passed unchanged.
 */
package com.talvinex.hegemonlauncher.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback that calls the player content composable again
 * with the captured arguments.
 */
public final class PlayerUiComposable implements Function2 {
    /**
     * All fields are final and set once, so each instance always replays the same fixed set of
     * arguments.
     */
    public final PlayerViewModel viewModel;
    public final String title;
    public final String subtitle;
    public final String artwork;
    public final boolean isLive;
    public final String streamUrl;
    public final String mimeType;
    public final String audioLabel;
    public final String videoLabel;
    public final String languageCode;
    public final String sourceName;
    public final String sourceId;
    /**
     * rating and seasonNumber are boxed and may be null; they are forwarded as they are, without
     * unboxing.
     */
    public final Double rating;
    public final Integer seasonNumber;
    public final String episodeTitle;
    /**
     * playbackSpeed is a primitive double, so it is passed by value and cannot be null.
     */
    public final double playbackSpeed;
    public final boolean autoplay;
    public final String nextTitle;
    public final String nextSubtitle;
    public final String nextArtwork;
    public final int width;
    public final int height;
    public final String overlayText;
    /**
     * The Function values are stored and forwarded only; none of them is invoked here.
     */
    public final Function0 onPlay;
    public final Function0 onPause;
    public final Function1 onSeek;
    public final Function0 onNext;
    public final Function0 onBack;
    public final boolean showControls;
    public final Function1 onControlsChanged;
    public final boolean showSubtitles;
    public final Function1 onSubtitleToggle;
    public final boolean showDebug;
    public final Function1 onDebugToggle;
    public final boolean isMuted;
    public final boolean isFullscreen;
    public final Function1 onFullscreenToggle;
    /**
     * These three ints feed e0.r_2.Q in invoke rather than being passed directly.
     */
    public final int paddingStart;
    public final int paddingTop;
    public final int paddingEnd;
    public final int paddingBottom;
    /**
     * flags is forwarded unchanged as the final argument.
     */
    public final int flags;

    /**
     * Stores each argument unchanged, with no defaults or checks, so a null reference-typed
     * argument reaches PlayerUIContent as null.
     */
    public PlayerUiComposable(PlayerViewModel viewModel, String title, String subtitle, String artwork, boolean isLive,
            String streamUrl, String mimeType, String audioLabel, String videoLabel, String languageCode,
            String sourceName, String sourceId, Double rating, Integer seasonNumber, String episodeTitle,
            double playbackSpeed, boolean autoplay, String nextTitle, String nextSubtitle, String nextArtwork,
            int width, int height, String overlayText, Function0 onPlay, Function0 onPause, Function1 onSeek,
            Function0 onNext, Function0 onBack, boolean showControls, Function1 onControlsChanged,
            boolean showSubtitles, Function1 onSubtitleToggle, boolean showDebug, Function1 onDebugToggle,
            boolean isMuted, boolean isFullscreen, Function1 onFullscreenToggle, int paddingStart, int paddingTop,
            int paddingEnd, int paddingBottom, int flags) {
        this.viewModel = viewModel;
        this.title = title;
        this.subtitle = subtitle;
        this.artwork = artwork;
        this.isLive = isLive;
        this.streamUrl = streamUrl;
        this.mimeType = mimeType;
        this.audioLabel = audioLabel;
        this.videoLabel = videoLabel;
        this.languageCode = languageCode;
        this.sourceName = sourceName;
        this.sourceId = sourceId;
        this.rating = rating;
        this.seasonNumber = seasonNumber;
        this.episodeTitle = episodeTitle;
        this.playbackSpeed = playbackSpeed;
        this.autoplay = autoplay;
        this.nextTitle = nextTitle;
        this.nextSubtitle = nextSubtitle;
        this.nextArtwork = nextArtwork;
        this.width = width;
        this.height = height;
        this.overlayText = overlayText;
        this.onPlay = onPlay;
        this.onPause = onPause;
        this.onSeek = onSeek;
        this.onNext = onNext;
        this.onBack = onBack;
        this.showControls = showControls;
        this.onControlsChanged = onControlsChanged;
        this.showSubtitles = showSubtitles;
        this.onSubtitleToggle = onSubtitleToggle;
        this.showDebug = showDebug;
        this.onDebugToggle = onDebugToggle;
        this.isMuted = isMuted;
        this.isFullscreen = isFullscreen;
        this.onFullscreenToggle = onFullscreenToggle;
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingEnd = paddingEnd;
        this.paddingBottom = paddingBottom;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The cast requires the caller to pass a composer of type e0.q_2 as the first argument.
        e0.q_2 composer = (e0.q_2) o;
        // paddingStart | 1 sets the lowest bit before the call; for example 4 becomes 5, and 5
        // stays 5.
        int changed = e0.r_2.Q(paddingStart | 1);
        // paddingTop and paddingEnd are passed to Q without that extra bit.
        int changed1 = e0.r_2.Q(paddingTop);
        int changed2 = e0.r_2.Q(paddingEnd);
        // Arguments keep their captured order, with the composer and the three derived ints
        // inserted before paddingBottom and flags.
        PlayerUIKt.PlayerUIContent(viewModel, title, subtitle, artwork, isLive, streamUrl, mimeType, audioLabel,
                videoLabel, languageCode, sourceName, sourceId, rating, seasonNumber, episodeTitle, playbackSpeed,
                autoplay, nextTitle, nextSubtitle, nextArtwork, width, height, overlayText, onPlay, onPause, onSeek,
                onNext, onBack, showControls, onControlsChanged, showSubtitles, onSubtitleToggle, showDebug,
                onDebugToggle, isMuted, isFullscreen, onFullscreenToggle, composer, changed, changed1, changed2,
                paddingBottom, flags);
        // Returns Unit.INSTANCE whatever PlayerUIContent does.
        return Unit.INSTANCE;
    }
}
