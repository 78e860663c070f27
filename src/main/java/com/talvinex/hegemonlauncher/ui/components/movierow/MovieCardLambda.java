/*
 * Stores a call to MovieCardKt.MovieCard with nine captured values. Both switch branches make the
 * identical call, so $variant does not change what is rendered.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;

import n9.z_2;

public final class MovieCardLambda implements B9.e_2 {
    public final String $contentDescription;
    public final String $managePrefsKey;
    public final Movie $movie;
    public final int $position;
    public final int $rowIndex;
    public final boolean $selected;
    public final String $subtitle;
    public final String $title;
    public final int $variant;
    public final ContentRowViewModel $viewModel;

    /**
     * The changed argument is not kept. Every invoke passes the same fixed value, e0.r_2.Q(3073),
     * whatever was supplied here.
     */
    public MovieCardLambda(Movie movie, String title, String subtitle, boolean selected, ContentRowViewModel viewModel, int position, int rowIndex, String contentDescription, String managePrefsKey, int changed, int variant) {
        this.$variant = variant;
        this.$movie = movie;
        this.$title = title;
        this.$subtitle = subtitle;
        this.$selected = selected;
        this.$viewModel = viewModel;
        this.$position = position;
        this.$rowIndex = rowIndex;
        this.$contentDescription = contentDescription;
        this.$managePrefsKey = managePrefsKey;
    }

    @Override
    public final Object invoke(Object composerArg, Object flags) {
        // The second argument must be a Number in either branch, or its cast throws before
        // MovieCard is reached.
        switch (this.$variant) {
            case 0: {
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Number) flags).intValue();
                MovieCardKt.MovieCard(this.$movie, this.$title, this.$subtitle, this.$selected, this.$viewModel, this.$position, this.$rowIndex, this.$contentDescription, this.$managePrefsKey, composer, e0.r_2.Q(3073));
                return z_2.a;
            }
            default: {
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Number) flags).intValue();
                MovieCardKt.MovieCard(this.$movie, this.$title, this.$subtitle, this.$selected, this.$viewModel, this.$position, this.$rowIndex, this.$contentDescription, this.$managePrefsKey, composer, e0.r_2.Q(3073));
                return z_2.a;
            }
        }
    }
}
