/*
 * Stores a call to MovieCardKt.RatingIcons with a movie and a focus flag; variant 0 and every
 * other variant make the same call.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;

import com.talvinex.hegemonlauncher.model.Movie;

import n9.z_2;

public final class MovieCardPosterLambda implements B9.e_2 {
    public final int $$changed;
    public final boolean $isFocused;
    public final Movie $movie;
    public final int $variant;

    public MovieCardPosterLambda(Movie movie, boolean isFocused, int changed, int variant) {
        this.$variant = variant;
        this.$movie = movie;
        this.$isFocused = isFocused;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flags) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Number) flags).intValue();
        switch (this.$variant) {
            case 0:
                Movie movie = this.$movie;
                // Bit 0 is set on $$changed before e0.r_2.Q, so a stored 2 reaches Q as 3.
                MovieCardKt.RatingIcons(movie, this.$isFocused, composer, e0.r_2.Q(this.$$changed | 1));
                return z_2.a;
            default:
                Movie movie2 = this.$movie;
                MovieCardKt.RatingIcons(movie2, this.$isFocused, composer, e0.r_2.Q(this.$$changed | 1));
                return z_2.a;
        }
    }
}
