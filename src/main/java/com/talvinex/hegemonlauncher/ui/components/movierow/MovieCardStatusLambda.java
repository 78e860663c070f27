/*
 * Stores a call to MovieCardKt.StatusOverlay that replays the movie, card type, watch status and
 * four flags captured at construction.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.WatchStatus;

import n9.z_2;

public final class MovieCardStatusLambda implements B9.e_2 {
    public final int $$changed;
    public final boolean $isFocused;
    public final boolean $isLoading;
    public final boolean $isSelected;
    public final boolean $isWatched;
    public final CardType $type;
    public final Movie $movie;
    public final WatchStatus $watchStatus;

    /**
     * The order matches StatusOverlay's parameters; the four booleans sit next to each other, so
     * swapping two of them still compiles.
     */
    public MovieCardStatusLambda(Movie movie, CardType type, WatchStatus watchStatus, boolean isFocused, boolean isSelected, boolean isWatched, boolean isLoading, int changed) {
        this.$movie = movie;
        this.$type = type;
        this.$watchStatus = watchStatus;
        this.$isFocused = isFocused;
        this.$isSelected = isSelected;
        this.$isWatched = isWatched;
        this.$isLoading = isLoading;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flags) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Number) flags).intValue();
        // Bit 0 of $$changed is set before e0.r_2.Q; a stored 8 reaches Q as 9.
        MovieCardKt.StatusOverlay(this.$movie, this.$type, this.$watchStatus, this.$isFocused, this.$isSelected, this.$isWatched, this.$isLoading, composer, e0.r_2.Q(this.$$changed | 1));
        return z_2.a;
    }
}
