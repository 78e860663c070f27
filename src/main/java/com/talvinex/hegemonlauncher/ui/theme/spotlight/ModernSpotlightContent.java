/*
 * Two-argument callback that replays a stored call to ModernSpotlightTheme.renderCompactLayout.
 * The constructor captures every argument once, and invoke passes them back in the same order with
 * the composer taken from p1. p2 is not read.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight;

import B9.e_2;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.MovieDetail;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

import e0.q_2;
import e0.r_2;

import n9.z_2;

public final class ModernSpotlightContent implements e_2 {
    public final int changedBits;
    public final int defaultBits;
    public final ModernSpotlightTheme theme;
    public final Movie movie;
    public final MovieDetail detail;
    public final boolean flagX;
    public final boolean flagY;
    public final boolean flagZ;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final boolean flagD;
    public final int index;
    public final String index2;
    public final TraktViewModel flagE;

    /**
     * Seven booleans in a row share one type, so swapping two of them here or in invoke still
     * compiles but passes the wrong flag. Keep both orders identical to renderCompactLayout's
     * parameter list.
     */
    public ModernSpotlightContent(ModernSpotlightTheme theme, Movie movie, MovieDetail detail, boolean flagX, boolean flagY, boolean flagZ,
                                  boolean flagA, boolean flagB, boolean flagC, boolean flagD, int index, String index2, TraktViewModel flagE,
                                  int changedBits, int defaultBits) {
        this.theme = theme;
        this.movie = movie;
        this.detail = detail;
        this.flagX = flagX;
        this.flagY = flagY;
        this.flagZ = flagZ;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.flagD = flagD;
        this.index = index;
        this.index2 = index2;
        this.flagE = flagE;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The fields are copied into locals only to pass them on; they are final and never change
        // after construction.
        Movie movie = this.movie;
        MovieDetail movieDetail = this.detail;
        boolean z = this.flagX;
        boolean z2 = this.flagY;
        boolean z3 = this.flagZ;
        boolean z4 = this.flagA;
        boolean z5 = this.flagB;
        boolean z6 = this.flagC;
        boolean z7 = this.flagD;
        int i2 = this.index;
        String str = this.index2;
        TraktViewModel traktViewModel = this.flagE;
        // changedBits is OR-ed with 1 before r_2.Q, so its lowest bit is always set; for example,
        // 6 becomes 7. defaultBits goes through r_2.Q unchanged.
        int i3 = r_2.Q(this.changedBits | 1);
        this.theme.renderCompactLayout(movie, movieDetail, z, z2, z3, z4, z5, z6, z7, i2, str, traktViewModel, (q_2) p1, i3, r_2.Q(this.defaultBits));
        return z_2.a;
    }
}
