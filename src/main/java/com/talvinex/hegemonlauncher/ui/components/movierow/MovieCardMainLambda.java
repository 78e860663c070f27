/*
 * Stores a call to MovieCardKt.PosterContent with twenty-one captured content values. Both switch
 * branches pass the same fields and the same e0.r_2.Q(1), so $variant does not alter the call.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.WatchStatus;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;

import n9.z_2;

public final class MovieCardMainLambda implements B9.e_2 {
    public final int $variant;
    public final String $title;
    public final String $subtitle;
    public final Movie $movie;
    public final CardType $type;
    public final Q0.h $size;
    /**
     * $isFocused, $isSelected and $selected are three separate booleans sent to three different
     * parameter positions, so their order must match PosterContent.
     */
    public final boolean $isFocused;
    public final boolean $isSelected;
    public final ContentRowViewModel $viewModel;
    public final boolean $isWatched;
    public final int $position;
    public final int $rowIndex;
    public final boolean $isNewContent;
    public final int $watchProgress;
    public final WatchStatus $watchStatus;
    public final boolean $isLoading;
    public final PresentationType $presentationVariant;
    public final boolean $selected;
    public final String $contentDescription;
    /**
     * A plain int, forwarded without any scaling.
     */
    public final int $totalBorderWidth;
    public final boolean $showInfoFace;
    public final String $managePrefsKey;

    /**
     * The changed argument is accepted but not stored; invoke always uses the fixed e0.r_2.Q(1).
     */
    public MovieCardMainLambda(String title, String subtitle, Movie movie, CardType type, Q0.h size, boolean isFocused, boolean isSelected, ContentRowViewModel viewModel, boolean isWatched, int position, int rowIndex, boolean isNewContent, int watchProgress, WatchStatus watchStatus, boolean isLoading, PresentationType presentationVariant, boolean selected, String contentDescription, int totalBorderWidth, boolean showInfoFace, String managePrefsKey, int changed, int variant) {
        this.$variant = variant;
        this.$title = title;
        this.$subtitle = subtitle;
        this.$movie = movie;
        this.$type = type;
        this.$size = size;
        this.$isFocused = isFocused;
        this.$isSelected = isSelected;
        this.$viewModel = viewModel;
        this.$isWatched = isWatched;
        this.$position = position;
        this.$rowIndex = rowIndex;
        this.$isNewContent = isNewContent;
        this.$watchProgress = watchProgress;
        this.$watchStatus = watchStatus;
        this.$isLoading = isLoading;
        this.$presentationVariant = presentationVariant;
        this.$selected = selected;
        this.$contentDescription = contentDescription;
        this.$totalBorderWidth = totalBorderWidth;
        this.$showInfoFace = showInfoFace;
        this.$managePrefsKey = managePrefsKey;
    }

    @Override
    public final Object invoke(Object composerArg, Object flags) {
        // The cast happens before the switch, so a wrong first argument fails whichever variant is
        // set.
        e0.q_2 composer = (e0.q_2) composerArg;
        switch (this.$variant) {
            case 0:
                ((Number) flags).intValue();
                MovieCardKt.PosterContent(this.$title, this.$subtitle, this.$movie, this.$type, this.$size, this.$isFocused, this.$isSelected, this.$viewModel, this.$isWatched, this.$position, this.$rowIndex, this.$isNewContent, this.$watchProgress, this.$watchStatus, this.$isLoading, this.$presentationVariant, this.$selected, this.$contentDescription, this.$totalBorderWidth, this.$showInfoFace, this.$managePrefsKey, composer, e0.r_2.Q(1));
                return z_2.a;
            default:
                ((Number) flags).intValue();
                MovieCardKt.PosterContent(this.$title, this.$subtitle, this.$movie, this.$type, this.$size, this.$isFocused, this.$isSelected, this.$viewModel, this.$isWatched, this.$position, this.$rowIndex, this.$isNewContent, this.$watchProgress, this.$watchStatus, this.$isLoading, this.$presentationVariant, this.$selected, this.$contentDescription, this.$totalBorderWidth, this.$showInfoFace, this.$managePrefsKey, composer, e0.r_2.Q(1));
                return z_2.a;
        }
    }
}
