/*
 * Adapts a focus change into a call to LeanbackMoviePresenter.onFocusChanged. The call receives
 * the view, presenter, row id, position, row index, row adapter and movie captured at
 * construction, plus the focus flag.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

import android.view.View;

import com.talvinex.hegemonlauncher.model.Movie;

import kotlin.Unit;

public final class MovieBindCallback implements kotlin.jvm.functions.Function1 {
    public final View view;
    public final LeanbackMoviePresenter presenter;
    public final String rowId;
    public final int position;
    public final int rowIndex;
    public final LeanbackRowAdapter rowAdapter;
    public final Movie movie;

    public MovieBindCallback(View view, LeanbackMoviePresenter leanbackMoviePresenter, String rowId, int position, int rowIndex, LeanbackRowAdapter leanbackRowAdapter, Movie movie) {
        this.view = view;
        this.presenter = leanbackMoviePresenter;
        this.rowId = rowId;
        this.position = position;
        this.rowIndex = rowIndex;
        this.rowAdapter = leanbackRowAdapter;
        this.movie = movie;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Boolean: any other type throws ClassCastException, and null
        // throws NullPointerException when unboxed.
        boolean focused = ((Boolean) obj).booleanValue();
        LeanbackMoviePresenter.onFocusChanged(this.view, this.presenter, this.rowId, this.position, this.rowIndex, this.rowAdapter, this.movie, focused);
        // The result is always Unit, so the caller gets nothing back from the focus handling.
        return kotlin.Unit.INSTANCE;
    }
}
