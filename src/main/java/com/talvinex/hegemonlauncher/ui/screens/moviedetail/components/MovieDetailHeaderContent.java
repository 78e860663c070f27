/*
 * Captures all of MovieDetailHeaderKt.MovieDetailHeader's arguments except the two supplied at
 * call time, so the header can later be run as a two-argument function. invoke takes the first
 * argument as the q_2 and requires the second to be a Number. It passes the nine captured values
 * unchanged and in constructor order, then the q_2 and the value of r_2.Q(1).
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components;

import com.talvinex.hegemonlauncher.model.MovieDetail;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

import e0.q_2;
import e0.r_2;

import n9.z_2;

public final class MovieDetailHeaderContent implements B9.e_2 {
    public final MovieDetail movie;
    public final String imdbId;
    /**
     * Captured once at construction, so invoke passes the offset as it was when this object was
     * built; a new offset needs a new instance.
     */
    public final float scrollOffset;
    public final B9.a_2 onPlay;
    public final B9.a_2 onTrailer;
    public final B9.a_2 onBack;
    public final B9.a_2 onShare;
    public final TraktViewModel viewModel;
    /**
     * A boxed Double, so a missing rating can be held and passed on as null.
     */
    public final Double rating;

    public MovieDetailHeaderContent(MovieDetail movie, String imdbId, float scrollOffset,
                                    B9.a_2 onPlay, B9.a_2 onTrailer, B9.a_2 onBack,
                                    B9.a_2 onShare, TraktViewModel viewModel, Double rating,
                                    int unused) {
        this.movie = movie;
        this.imdbId = imdbId;
        this.scrollOffset = scrollOffset;
        this.onPlay = onPlay;
        this.onTrailer = onTrailer;
        this.onBack = onBack;
        this.onShare = onShare;
        this.viewModel = viewModel;
        this.rating = rating;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        q_2 composer = (q_2) first;
        ((Number) second).intValue();
        int changed = r_2.Q(1);
        TraktViewModel model = viewModel;
        Double ratingValue = rating;
        MovieDetailHeaderKt.MovieDetailHeader(movie, imdbId, scrollOffset, onPlay, onTrailer, onBack, onShare, model, ratingValue, composer, changed);
        return z_2.a;
    }
}
