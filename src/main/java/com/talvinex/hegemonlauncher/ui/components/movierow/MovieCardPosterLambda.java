package com.talvinex.hegemonlauncher.ui.components.movierow;

import com.talvinex.hegemonlauncher.model.Movie;

import kotlin.Unit;

/**
 * Both variants call RatingIcons with the same movie, focus flag and changed | 1, so variant does
 * not change the output.
 */
public final class MovieCardPosterLambda implements kotlin.jvm.functions.Function2 {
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Number) flags).intValue();
        switch (this.$variant) {
            case 0:
                Movie movie = this.$movie;
                // The OR sets bit 0, turning a changed value of 2 into 3.
                MovieCardKt.RatingIcons(movie, this.$isFocused, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return kotlin.Unit.INSTANCE;
            default:
                Movie movie2 = this.$movie;
                MovieCardKt.RatingIcons(movie2, this.$isFocused, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
