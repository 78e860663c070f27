/*
 * Calls the captured two-argument callback with the movie and then the detail, and returns Unit.
 * Each of the four mode branches makes the same call, so the mode does not change what happens.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.MovieDetail;

import kotlin.Unit;

/**
 * Passes the captured movie and its detail to the callback.
 */
public final class MovieDetailAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int mode;
    /**
     * Receives (movie, detail) in that order; its return value is dropped.
     */
    public final kotlin.jvm.functions.Function2 callback;
    public final Movie movie;
    public final MovieDetail detail;

    /**
     * Argument order differs from field order: callback, movie, detail, then mode.
     */
    public MovieDetailAction(kotlin.jvm.functions.Function2 callback, Movie movie, MovieDetail detail, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.movie = movie;
        this.detail = detail;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.mode) {
            case 0: {
                this.callback.invoke(this.movie, this.detail);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                this.callback.invoke(this.movie, this.detail);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                this.callback.invoke(this.movie, this.detail);
                return kotlin.Unit.INSTANCE;
            }
            // Any mode other than 0, 1 or 2 lands here with the same call.
            default: {
                this.callback.invoke(this.movie, this.detail);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
