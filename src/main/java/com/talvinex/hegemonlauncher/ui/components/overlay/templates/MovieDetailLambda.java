/*
 * Captures a Movie, two callbacks and four booleans, and replays them into
 * MovieDetailOverlayTemplateKt.MovieDetailOverlayTemplate when invoked with a Composer and an
 * Integer. The Integer is unboxed and then ignored.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates;

import com.talvinex.hegemonlauncher.model.Movie;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

public final class MovieDetailLambda implements kotlin.jvm.functions.Function2 {
    public final Movie movie;
    public final kotlin.jvm.functions.Function0 onBack;
    public final kotlin.jvm.functions.Function1 onSelect;
    /**
     * The four booleans are forwarded in declaration order: isTv, isFavorite, isWatched,
     * isLoading. They share one type, so swapping two would still compile.
     */
    public final boolean isTv;
    public final boolean isFavorite;
    public final boolean isWatched;
    public final boolean isLoading;

    /**
     * changed is not kept; invoke always passes updateChangedFlags(1), whatever the caller supplied.
     */
    public MovieDetailLambda(Movie movie, kotlin.jvm.functions.Function0 onBack, kotlin.jvm.functions.Function1 onSelect, boolean isTv, boolean isFavorite, boolean isWatched, boolean isLoading, int changed) {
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
        // A first argument that is not a Composer, or a second that is not an Integer, fails here
        // or on the next line with ClassCastException.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        int changedInstance = RecomposeScopeImplKt.updateChangedFlags(1);
        MovieDetailOverlayTemplateKt.MovieDetailOverlayTemplate(this.movie, this.onBack, this.onSelect, this.isTv, this.isFavorite, this.isWatched, this.isLoading, composer, changedInstance);
        return kotlin.Unit.INSTANCE;
    }
}
