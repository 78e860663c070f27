/*
 * Launches a coroutine in a captured scope for one of two watch-status changes, chosen by which
 * constructor was used. The constructor that takes the ContentRowViewModel last sets kind 0, which
 * launches the block from OverlayHostKt.removeProgressBlock with the movie id, context, series
 * flag and that view model. The constructor that takes the MovieWatchStatusViewModel second sets
 * kind 1, which launches OverlayHostKt.toggleMovieWatchedBlock with the view model and the movie
 * id. The viewModel field is typed as ViewModel, and each branch casts it back to the type its
 * constructor stored.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel;

public final class WatchStatusLaunch implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final kotlinx.coroutines.CoroutineScope scope;
    /**
     * Holds a ContentRowViewModel for kind 0 and a MovieWatchStatusViewModel for kind 1. The casts
     * in invoke rely on this field and kind being set together by one constructor.
     */
    public final ViewModel viewModel;
    public final String movieId;
    public final boolean isSeries;
    public final Context context;

    public WatchStatusLaunch(final kotlinx.coroutines.CoroutineScope scope, final MovieWatchStatusViewModel viewModel, final String movieId, final boolean isSeries, final Context context) {
        this.kind = 1;
        this.scope = scope;
        this.viewModel = viewModel;
        this.movieId = movieId;
        this.isSeries = isSeries;
        this.context = context;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.kind) {
            case 0: {
                final boolean isSeries = this.isSeries;
                final ContentRowViewModel contentRowViewModel = (ContentRowViewModel) this.viewModel;
                final String movieId = this.movieId;
                final Context context = this.context;
                final kotlin.jvm.functions.Function2 block = OverlayHostKt.removeProgressBlock(movieId, context, isSeries, contentRowViewModel);
                // Kind 0 has no try, so an exception from BuildersKt.launch reaches the caller, unlike kind
                // 1.
                kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                final kotlinx.coroutines.CoroutineScope scope = this.scope;
                final MovieWatchStatusViewModel movieWatchStatusViewModel = (MovieWatchStatusViewModel) this.viewModel;
                final String movieId2 = this.movieId;
                final boolean isSeries2 = this.isSeries;
                final Context context2 = this.context;
                try {
                    // Errors from building or launching the block are swallowed without a log
                    // entry. Errors inside the running coroutine are not caught here.
                    kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, OverlayHostKt.toggleMovieWatchedBlock(movieWatchStatusViewModel, movieId2));
                } catch (Throwable ignored) {
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    public WatchStatusLaunch(final kotlinx.coroutines.CoroutineScope scope, final String movieId, final Context context, final boolean isSeries, final ContentRowViewModel viewModel) {
        this.kind = 0;
        this.scope = scope;
        this.movieId = movieId;
        this.context = context;
        this.isSeries = isSeries;
        this.viewModel = viewModel;
    }
}
