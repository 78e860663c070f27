/*
 * Two-argument callback that renders NoTheme's collapsed layout for the captured movie, detail and
 * fraction. It uses the composer from p1 and r_2.Q applied to changedBits with its lowest bit set.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight;

import B9.e_2;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.MovieDetail;

import e0.q_2;
import e0.r_2;

import n9.z_2;

public final class NoThemeContent implements e_2 {
    public final int changedBits;
    public final int kind;
    public final NoTheme theme;
    public final Movie movie;
    public final MovieDetail detail;
    public final float fraction;

    /**
     * kind is the last constructor argument, so callers must pass changedBits before it.
     */
    public NoThemeContent(NoTheme theme, Movie movie, MovieDetail detail, float fraction, int changedBits, int kind) {
        this.kind = kind;
        this.theme = theme;
        this.movie = movie;
        this.detail = detail;
        this.fraction = fraction;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = this.kind;
        Movie movie = this.movie;
        MovieDetail movieDetail = this.detail;
        float f = this.fraction;
        int i3 = r_2.Q(this.changedBits | 1);
        // Both branches make the identical call, so kind has no effect on the output, and p2 is
        // not read.
        switch (i) {
            case 0:
                this.theme.renderCollapsedLayout(movie, movieDetail, f, (q_2) p1, i3);
                return z_2.a;
            default:
                this.theme.renderCollapsedLayout(movie, movieDetail, f, (q_2) p1, i3);
                return z_2.a;
        }
    }
}
