/*
 * Holds the twelve data and callback arguments of SeasonsAndEpisodesKt.EpisodeCard and supplies
 * them when run as a two-argument function with a q_2 and a Number. The captured values go through
 * in constructor order, followed by the q_2 and a flag computed from kind.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components;

import com.talvinex.hegemonlauncher.model.Episode;

import e0.q_2;

import java.util.Map;

import n9.z_2;

import s0.r_2;

public final class SeasonsAndEpisodesEpisodeContent implements B9.e_2 {
    public final Episode episode;
    public final B9.a_2 onPlay;
    public final B9.c_2 onSelect;
    public final int seasonNumber;
    public final boolean isWatched;
    public final String title;
    public final boolean isDownloaded;
    public final String imdbId;
    public final String overview;
    public final Map progressByEpisode;
    public final boolean isLoading;
    /**
     * Typed with the imported s0.r_2, and passed to EpisodeCard in the position after isLoading.
     */
    public final r_2 listState;
    public final int kind;

    public SeasonsAndEpisodesEpisodeContent(Episode episode, B9.a_2 onPlay,
                                            B9.c_2 onSelect, int seasonNumber, boolean isWatched,
                                            String title, boolean isDownloaded, String imdbId,
                                            String overview, Map progressByEpisode,
                                            boolean isLoading, r_2 listState, int kind) {
        this.episode = episode;
        this.onPlay = onPlay;
        this.onSelect = onSelect;
        this.seasonNumber = seasonNumber;
        this.isWatched = isWatched;
        this.title = title;
        this.isDownloaded = isDownloaded;
        this.imdbId = imdbId;
        this.overview = overview;
        // Stores the caller's Map reference itself, so later changes the caller makes to that map
        // are visible when invoke runs.
        this.progressByEpisode = progressByEpisode;
        this.isLoading = isLoading;
        this.listState = listState;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        q_2 composer = (q_2) first;
        ((Number) second).intValue();
        // Written as e0.r_2 because the import binds the simple name r_2 to s0.r_2. kind | 1
        // forces the lowest bit on before the call: kind 4 gives 5, while 5 stays 5.
        int changed = e0.r_2.Q(kind | 1);
        boolean loading = isLoading;
        r_2 listModifier = listState;
        SeasonsAndEpisodesKt.EpisodeCard(episode, onPlay, onSelect, seasonNumber, isWatched, title, isDownloaded, imdbId, overview, progressByEpisode, loading, listModifier, composer, changed);
        return z_2.a;
    }
}
