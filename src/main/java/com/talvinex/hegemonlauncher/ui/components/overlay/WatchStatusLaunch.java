package com.talvinex.hegemonlauncher.ui.components.overlay;

import android.content.Context;

import androidx.lifecycle.i0_2;

import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel;

/**
 * The viewModel field is stored under its common type and cast in invoke. Each constructor pairs
 * kind with the matching view model (kind 0 with ContentRowViewModel, kind 1 with
 * MovieWatchStatusViewModel), so the cast holds.
 */
public final class WatchStatusLaunch implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Q9.A_2 scope;
    public final i0_2 viewModel;
    public final String movieId;
    public final boolean isSeries;
    public final Context context;

    /**
     * Kind 1 constructor: takes a MovieWatchStatusViewModel and puts it second.
     */
    public WatchStatusLaunch(final Q9.A_2 scope, final MovieWatchStatusViewModel viewModel, final String movieId, final boolean isSeries, final Context context) {
        this.kind = 1;
        this.scope = scope;
        this.viewModel = viewModel;
        this.movieId = movieId;
        this.isSeries = isSeries;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                final boolean isSeries = this.isSeries;
                final ContentRowViewModel contentRowViewModel = (ContentRowViewModel) this.viewModel;
                final String movieId = this.movieId;
                final Context context = this.context;
                final OverlayHostKt$OverlayHost$3$1$2$12$1$1 block = new OverlayHostKt$OverlayHost$3$1$2$12$1$1(movieId, context, isSeries, contentRowViewModel, null);
                // Kind 0 has no try, so an exception from Q9.C_2.D reaches the caller, unlike kind
                // 1.
                Q9.C_2.D(this.scope, null, null, block, 3);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                final Q9.A_2 scope = this.scope;
                final MovieWatchStatusViewModel movieWatchStatusViewModel = (MovieWatchStatusViewModel) this.viewModel;
                final String movieId2 = this.movieId;
                final boolean isSeries2 = this.isSeries;
                final Context context2 = this.context;
                try {
                    // For kind 1, a failure while handing the block to the scope is swallowed and
                    // invoke returns normally.
                    Q9.C_2.D(scope, null, null, new OverlayHostKt$OverlayHost$3$1$3$2$1$1(movieWatchStatusViewModel, movieId2, isSeries2, context2, null), 3);
                } catch (Throwable ignored) {
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    /**
     * Kind 0 constructor: takes a ContentRowViewModel and puts it last.
     */
    public WatchStatusLaunch(final Q9.A_2 scope, final String movieId, final Context context, final boolean isSeries, final ContentRowViewModel viewModel) {
        this.kind = 0;
        this.scope = scope;
        this.movieId = movieId;
        this.context = context;
        this.isSeries = isSeries;
        this.viewModel = viewModel;
    }
}
