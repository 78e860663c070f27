/*
 * Holds the full set of stream details and callbacks that
 * StreamSelectionActivityKt.StreamSelectionOverlay takes, and replays them when its two-argument
 * invoke runs. Nothing is computed or checked here. The constructor only stores its values, and
 * invoke forwards them in the same order, adding the q_2 passed in as obj. Because the fields are
 * final, repeated invocations always show the overlay for the stream captured at construction.
 */
package com.talvinex.hegemonlauncher.ui.screens.player;

import com.talvinex.hegemonlauncher.data.addon.PreferredSource;

import e0.q_2;
import e0.r_2;

import n9.z_2;

public final class StreamPlaybackAction implements B9.e_2 {
    public final String streamId;
    public final B9.a_2 onCancel;
    public final B9.a_2 onStart;
    public final B9.e_2 onSelected;
    public final PreferredSource preferredSource;
    public final String episodeTitle;
    /**
     * seasonNumber and rating are boxed types, so a null given to the constructor reaches the
     * overlay unchanged.
     */
    public final Integer seasonNumber;
    public final Double rating;
    public final String server;
    public final String provider;
    public final String codec;
    public final String language;
    public final String label;
    public final int index;
    public final int quality;
    public final boolean autoplay;
    public final String streamName;
    public final String streamUrl;
    public final String streamTitle;

    /**
     * The parameter order matches the overlay's own parameter order, so the fields can be
     * forwarded one-for-one. The trailing changed value is not stored.
     */
    public StreamPlaybackAction(
            String streamId,
            String streamTitle,
            String streamUrl,
            String streamName,
            boolean autoplay,
            int quality,
            int index,
            String label,
            String language,
            String codec,
            String provider,
            String server,
            Double rating,
            Integer seasonNumber,
            String episodeTitle,
            PreferredSource preferredSource,
            B9.e_2 onSelected,
            B9.a_2 onStart,
            B9.a_2 onCancel,
            int changed) {
        this.streamId = streamId;
        this.streamTitle = streamTitle;
        this.streamUrl = streamUrl;
        this.streamName = streamName;
        this.autoplay = autoplay;
        this.quality = quality;
        this.index = index;
        this.label = label;
        this.language = language;
        this.codec = codec;
        this.provider = provider;
        this.server = server;
        this.rating = rating;
        this.seasonNumber = seasonNumber;
        this.episodeTitle = episodeTitle;
        this.preferredSource = preferredSource;
        this.onSelected = onSelected;
        this.onStart = onStart;
        this.onCancel = onCancel;
    }

    /**
     * obj must be a q_2 and obj2 an Integer. A null obj2 or a non-Integer obj2 fails at the cast
     * before the overlay is called.
     */
    @Override
    public Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // Unlike the carousel wrapper, this call passes r_2.Q(1) and ignores the value carried in
        // obj2.
        StreamSelectionActivityKt.StreamSelectionOverlay(streamId, streamTitle, streamUrl, streamName, autoplay, quality, index, label, language, codec, provider, server, rating, seasonNumber, episodeTitle, preferredSource, onSelected, onStart, onCancel, (q_2) obj, r_2.Q(1));
        return z_2.a;
    }
}
