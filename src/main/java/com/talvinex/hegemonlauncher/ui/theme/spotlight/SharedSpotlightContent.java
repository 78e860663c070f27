/*
 * Two-argument callback that replays a stored call to
 * SharedSpotlightComponentsKt.ExpandedMovieDetailLayout, with the composer taken from p1. The
 * constructor captures the movie, the detail, two view models, three zero-argument and two
 * one-argument callbacks, the content and two flags. p2 is not read.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight;

import B9.a_2;
import B9.c_2;
import B9.e_2;
import B9.i_2;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.MovieDetail;
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

import e0.q_2;
import e0.r_2;

import n9.z_2;

public final class SharedSpotlightContent implements e_2 {
    public final int changedBits;
    public final int defaultBits;
    public final Movie movie;
    public final MovieDetail detail;
    public final MovieDetailViewModel detailViewModel;
    public final TraktViewModel viewModel;
    public final boolean flag;
    public final a_2 onBack;
    public final a_2 onPlay;
    public final a_2 onInfo;
    public final c_2 onSelectA;
    public final c_2 onSelectB;
    public final i_2 content;
    public final boolean flagF;

    /**
     * onBack, onPlay and onInfo share type a_2, and onSelectA and onSelectB share c_2. A swap
     * within either group still compiles but passes a handler in the wrong position, so keep the
     * order identical in invoke.
     */
    public SharedSpotlightContent(Movie movie, MovieDetail detail, MovieDetailViewModel detailViewModel, TraktViewModel viewModel,
                                  boolean flag, a_2 onBack, a_2 onPlay, a_2 onInfo, c_2 onSelectA, c_2 onSelectB,
                                  i_2 content, boolean flagF, int changedBits, int defaultBits) {
        this.movie = movie;
        this.detail = detail;
        this.detailViewModel = detailViewModel;
        this.viewModel = viewModel;
        this.flag = flag;
        this.onBack = onBack;
        this.onPlay = onPlay;
        this.onInfo = onInfo;
        this.onSelectA = onSelectA;
        this.onSelectB = onSelectB;
        this.content = content;
        this.flagF = flagF;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Movie movie = this.movie;
        MovieDetail movieDetail = this.detail;
        MovieDetailViewModel movieDetailViewModel = this.detailViewModel;
        TraktViewModel traktViewModel = this.viewModel;
        boolean z = this.flag;
        // The locals function0, function1 and function2 hold onBack, onPlay and onInfo, and
        // function12 and function13 hold onSelectA and onSelectB.
        a_2 function0 = this.onBack;
        a_2 function1 = this.onPlay;
        a_2 function2 = this.onInfo;
        c_2 function12 = this.onSelectA;
        c_2 function13 = this.onSelectB;
        i_2 content = this.content;
        boolean z2 = this.flagF;
        int i2 = r_2.Q(this.changedBits | 1);
        // Unlike NoThemeExpandedContent and ModernSpotlightContent, this callback passes
        // defaultBits raw, not through r_2.Q. Only changedBits, with its lowest bit set, goes
        // through r_2.Q.
        SharedSpotlightComponentsKt.ExpandedMovieDetailLayout(movie, movieDetail, movieDetailViewModel, traktViewModel, z, function0, function1, function2, function12, function13, content, z2, (q_2) p1, i2, this.defaultBits);
        return z_2.a;
    }
}
