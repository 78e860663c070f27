package com.talvinex.hegemonlauncher.ui.components.overlay.templates;

import com.talvinex.hegemonlauncher.model.Movie;

import e0.q_2;
import e0.r_2;

import n9.z_2;

/**
 * Replays MovieDetailOverlayTemplate with the captured movie, both callbacks and the four flags,
 * in the order they were captured.
 */
public final class MovieDetailLambda implements B9.e_2 {
    public final Movie movie;
    public final B9.a_2 onBack;
    public final B9.c_2 onSelect;
    public final boolean isTv;
    public final boolean isFavorite;
    public final boolean isWatched;
    public final boolean isLoading;

    /**
     * changed is not kept; invoke always passes Q(1), whatever the caller supplied.
     */
    public MovieDetailLambda(Movie movie, B9.a_2 onBack, B9.c_2 onSelect, boolean isTv, boolean isFavorite, boolean isWatched, boolean isLoading, int changed) {
        this.movie = movie;
        this.onBack = onBack;
        this.onSelect = onSelect;
        this.isTv = isTv;
        this.isFavorite = isFavorite;
        this.isWatched = isWatched;
        this.isLoading = isLoading;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        q_2 composer = (q_2) obj;
        ((Integer) obj2).intValue();
        int changedInstance = r_2.Q(1);
        MovieDetailOverlayTemplateKt.MovieDetailOverlayTemplate(this.movie, this.onBack, this.onSelect, this.isTv, this.isFavorite, this.isWatched, this.isLoading, composer, changedInstance);
        return z_2.a;
    }
}
