/*
 * Zero-argument callback that builds a new detail block from the captured context, movie and view
 * model on each call, and hands it with the captured scope to C_2.D.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight;

import Q9.A_2;
import Q9.C_2;

import android.content.Context;

import B9.a_2;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

import n9.z_2;

public final class ExpandedDetailLaunch implements a_2 {
    public final Context $context;
    public final Movie $movie;
    public final A_2 $scope;
    public final TraktViewModel $viewModel;

    public ExpandedDetailLaunch(A_2 $scope, Context $context, Movie $movie, TraktViewModel $viewModel) {
        this.$scope = $scope;
        this.$context = $context;
        this.$movie = $movie;
        this.$viewModel = $viewModel;
    }

    @Override
    public final Object invoke() {
        // The block is created fresh on each invocation, so repeated calls give C_2.D a separate
        // block each time. The trailing null is the block's last constructor argument.
        SharedSpotlightComponentsKt$ExpandedMovieDetailLayout$5$1$3$1$1 block = new SharedSpotlightComponentsKt$ExpandedMovieDetailLayout$5$1$3$1$1(this.$context, this.$movie, this.$viewModel, null);
        C_2.D(this.$scope, null, null, block, 3);
        return z_2.a;
    }
}
