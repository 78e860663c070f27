/*
 * Stores a call for one movie: variant 0 calls MovieCardKt.RatingsRow, and any other variant calls
 * CitadelInfoFaceKt.CitadelInfoFace.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelInfoFaceKt;

import n9.z_2;

public final class MovieCardInfoLambda implements B9.e_2 {
    public final int $$changed;
    public final Movie $movie;
    public final int $variant;

    public MovieCardInfoLambda(Movie movie, int changed, int variant) {
        this.$variant = variant;
        this.$movie = movie;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flags) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Number) flags).intValue();
        switch (this.$variant) {
            case 0:
                Movie movie = this.$movie;
                // Both branches set bit 0 of $$changed before e0.r_2.Q; a stored value of 4
                // reaches Q as 5.
                MovieCardKt.RatingsRow(movie, composer, e0.r_2.Q(this.$$changed | 1));
                return z_2.a;
            default:
                Movie movie2 = this.$movie;
                CitadelInfoFaceKt.CitadelInfoFace(movie2, composer, e0.r_2.Q(this.$$changed | 1));
                return z_2.a;
        }
    }
}
