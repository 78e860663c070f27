package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.MovieDetail;

import n9.z_2;

/**
 * Passes the captured movie and its detail to the callback.
 */
public final class MovieDetailAction implements B9.a_2 {
    public final int mode;
    public final B9.e_2 callback;
    public final Movie movie;
    public final MovieDetail detail;

    /**
     * Mode comes last. Movie and detail are stored as given, with no null check.
     */
    public MovieDetailAction(B9.e_2 callback, Movie movie, MovieDetail detail, int i) {
        this.mode = i;
        this.callback = callback;
        this.movie = movie;
        this.detail = detail;
    }

    /**
     * All four branches make the same call, so mode never changes behaviour. Movie and detail are
     * passed as captured, and callback exceptions reach the caller.
     */
    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                this.callback.invoke(this.movie, this.detail);
                return z_2.a;
            }
            case 1: {
                this.callback.invoke(this.movie, this.detail);
                return z_2.a;
            }
            case 2: {
                this.callback.invoke(this.movie, this.detail);
                return z_2.a;
            }
            default: {
                this.callback.invoke(this.movie, this.detail);
                return z_2.a;
            }
        }
    }
}
