/*
 * Captures a movie, a modifier, focus and selection flags and a watch status. When invoked with a
 * composer and a changed value, it replays them into PosterCardKt.PosterCard.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.WatchStatus;

public final class PosterCardContent implements B9.e_2 {
    public final Movie movie;
    public final s0.r_2 modifier;
    public final boolean isFocused;
    public final boolean isSelected;
    public final WatchStatus watchStatus;

    public PosterCardContent(Movie movie, s0.r_2 modifier, boolean isFocused, boolean isSelected, WatchStatus watchStatus, int changed) {
        this.movie = movie;
        this.modifier = modifier;
        this.isFocused = isFocused;
        this.isSelected = isSelected;
        this.watchStatus = watchStatus;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).intValue();
        // The flags come from the fixed value 55 passed through e0.r_2.Q, not from a stored field.
        // The constructor's changed parameter is not kept.
        int flags = e0.r_2.Q(55);
        Movie movie = this.movie;
        s0.r_2 modifier = this.modifier;
        boolean isFocused = this.isFocused;
        boolean isSelected = this.isSelected;
        WatchStatus watchStatus = this.watchStatus;
        PosterCardKt.PosterCard(movie, modifier, isFocused, isSelected, watchStatus, composer, flags);
        return n9.z_2.a;
    }
}
