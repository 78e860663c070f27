/*
 * Binds a presenter, movie and position into a no-argument callback. When invoked, it forwards
 * them to LeanbackMoviePresenter.dispatchSelection and returns Unit.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

import kotlin.jvm.functions.Function0;

import com.talvinex.hegemonlauncher.model.Movie;

import kotlin.Unit;

public final class MovieActionCallback implements Function0<Unit> {
    public final LeanbackMoviePresenter presenter;
    public final Movie movie;
    /**
     * Item index handed unchanged to dispatchSelection.
     */
    public final int position;

    public MovieActionCallback(LeanbackMoviePresenter leanbackMoviePresenter, String str, Movie movie, int position) {
        this.presenter = leanbackMoviePresenter;
        this.movie = movie;
        this.position = position;
    }

    @Override
    public final Unit invoke() {
        LeanbackMoviePresenter.dispatchSelection(this.presenter, this.movie, this.position);
        return kotlin.Unit.INSTANCE;
    }
}
