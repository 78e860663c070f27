/*
 * Holds the thirteen data and callback arguments of SeasonsAndEpisodesKt.SeasonCard and supplies
 * them when run as a two-argument function with a q_2 and a Number. The captured values go through
 * in constructor order, followed by the q_2 and a flag computed from kind.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components;

import com.talvinex.hegemonlauncher.model.Season;

import e0.q_2;

import java.util.Map;

import n9.z_2;

import s0.r_2;

public final class SeasonsAndEpisodesSeasonContent implements B9.e_2 {
    public final Season season;
    public final boolean isSelected;
    public final B9.a_2 onClick;
    public final B9.c_2 onSelect;
    public final int seasonIndex;
    public final String title;
    public final boolean isWatched;
    public final String imdbId;
    public final boolean isLoading;
    public final String overview;
    /**
     * The same Map object the caller passed in, not a copy, so the caller's later changes show up
     * when invoke runs.
     */
    public final Map progressByEpisode;
    public final int episodeCount;
    /**
     * Typed with the imported s0.r_2, and passed to SeasonCard last among the captured values.
     */
    public final r_2 listState;
    public final int kind;

    public SeasonsAndEpisodesSeasonContent(Season season, boolean isSelected, B9.a_2 onClick,
                                           B9.c_2 onSelect, int seasonIndex, String title,
                                           boolean isWatched, String imdbId, boolean isLoading,
                                           String overview, Map progressByEpisode, int episodeCount,
                                           r_2 listState, int kind) {
        this.season = season;
        this.isSelected = isSelected;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.seasonIndex = seasonIndex;
        this.title = title;
        this.isWatched = isWatched;
        this.imdbId = imdbId;
        this.isLoading = isLoading;
        this.overview = overview;
        this.progressByEpisode = progressByEpisode;
        this.episodeCount = episodeCount;
        this.listState = listState;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        q_2 composer = (q_2) first;
        ((Number) second).intValue();
        // Qualified as e0.r_2 because the import binds r_2 to s0.r_2. Setting the lowest bit means
        // kind 0 and kind 1 both yield Q(1), and kind 2 yields Q(3).
        int changed = e0.r_2.Q(kind | 1);
        Season seasonValue = season;
        int episodeCountValue = episodeCount;
        r_2 listModifier = listState;
        SeasonsAndEpisodesKt.SeasonCard(seasonValue, isSelected, onClick, onSelect, seasonIndex, title, isWatched, imdbId, isLoading, overview, progressByEpisode, episodeCountValue, listModifier, composer, changed);
        return z_2.a;
    }
}
