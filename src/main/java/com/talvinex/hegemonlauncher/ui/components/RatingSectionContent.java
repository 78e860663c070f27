/*
 * Captures a movie, its detail, a vertical arrangement and a colour, and re-issues
 * RatingSectionKt.RatingSection with them each time it is invoked with a composer and a changed
 * value.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.MovieDetail;

public final class RatingSectionContent implements B9.e_2 {
    public final Movie movie;
    public final MovieDetail movieDetail;
    public final C.h verticalArrangement;
    public final long color;
    public final int changed;
    public final int defaults;

    public RatingSectionContent(Movie movie, MovieDetail movieDetail, C.h verticalArrangement, long color, int changed, int defaults) {
        this.movie = movie;
        this.movieDetail = movieDetail;
        this.verticalArrangement = verticalArrangement;
        this.color = color;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Casting the composer argument to e0.q_2 throws ClassCastException for any other type.
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).intValue();
        // changed gets bit 0 set before it is passed, so 2 becomes 3. defaults goes through as
        // stored.
        int flags = e0.r_2.Q(this.changed | 1);
        Movie movie = this.movie;
        MovieDetail movieDetail = this.movieDetail;
        C.h verticalArrangement = this.verticalArrangement;
        long color = this.color;
        int defaults = this.defaults;
        RatingSectionKt.RatingSection(movie, movieDetail, verticalArrangement, color, composer, flags, defaults);
        return n9.z_2.a;
    }
}
