/*
 * Two-argument callback that replays a stored call to NoTheme.renderExpandedLayout. It passes
 * every captured argument back in constructor order, with the composer taken from p1. p2 is not
 * read.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight;

import B9.e_2;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.MovieDetail;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

import e0.q_2;

import n9.z_2;

import s0.r_2;

public final class NoThemeExpandedContent implements e_2 {
    public final int changedBits;
    public final int defaultBits;
    public final NoTheme theme;
    public final Movie movie;
    public final MovieDetail detail;
    public final boolean flagX;
    public final boolean flagY;
    public final boolean flagZ;
    public final boolean flagA;
    public final boolean flagB;
    public final int index;
    public final String index2;
    public final TraktViewModel flagC;
    public final boolean flagD;
    /**
     * This field's type is s0.r_2, which is why the Q calls below spell out e0.r_2 in full.
     */
    public final r_2 shape;

    /**
     * traktViewModel is stored as flagC and isFreshEntry as flagD. invoke passes them after index2
     * and before shape, matching the layout's parameter order.
     */
    public NoThemeExpandedContent(NoTheme theme, Movie movie, MovieDetail detail, boolean flagX, boolean flagY, boolean flagZ,
                                  boolean flagA, boolean flagB, int index, String index2, TraktViewModel traktViewModel,
                                  boolean isFreshEntry, r_2 shape, int changedBits, int defaultBits) {
        this.theme = theme;
        this.movie = movie;
        this.detail = detail;
        this.flagX = flagX;
        this.flagY = flagY;
        this.flagZ = flagZ;
        this.flagA = flagA;
        this.flagB = flagB;
        this.index = index;
        this.index2 = index2;
        this.flagC = traktViewModel;
        this.flagD = isFreshEntry;
        this.shape = shape;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Movie movie = this.movie;
        MovieDetail movieDetail = this.detail;
        // Five booleans in a row share one type, so a swap here still compiles and passes the
        // wrong flag.
        boolean z = this.flagX;
        boolean z2 = this.flagY;
        boolean z3 = this.flagZ;
        boolean z4 = this.flagA;
        boolean z5 = this.flagB;
        int i2 = this.index;
        String str = this.index2;
        TraktViewModel traktViewModel = this.flagC;
        boolean z6 = this.flagD;
        r_2 modifier = this.shape;
        // The lowest bit of changedBits is forced on before e0.r_2.Q, so for example 4 becomes 5.
        // defaultBits goes through e0.r_2.Q as it is.
        int i3 = e0.r_2.Q(this.changedBits | 1);
        int i4 = e0.r_2.Q(this.defaultBits);
        this.theme.renderExpandedLayout(movie, movieDetail, z, z2, z3, z4, z5, i2, str, traktViewModel, z6, modifier, (q_2) p1, i3, i4);
        return z_2.a;
    }
}
