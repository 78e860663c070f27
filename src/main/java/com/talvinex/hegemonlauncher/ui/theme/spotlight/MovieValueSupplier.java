/*
 * Zero-argument callback that returns the captured movie's primary info for kind 0 and its
 * secondary info for any other kind.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight;

import B9.a_2;

import com.talvinex.hegemonlauncher.model.Movie;

public final class MovieValueSupplier implements a_2 {
    public final Movie movie;
    public final int kind;

    public MovieValueSupplier(Movie movie, int kind) {
        this.kind = kind;
        this.movie = movie;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        // A null movie throws on the first getter call rather than returning null.
        Movie localMovie = this.movie;
        switch (i) {
            case 0:
                return localMovie.getPrimaryInfo();
            case 1:
                return localMovie.getSecondaryInfo();
            default:
                return localMovie.getSecondaryInfo();
        }
    }
}
