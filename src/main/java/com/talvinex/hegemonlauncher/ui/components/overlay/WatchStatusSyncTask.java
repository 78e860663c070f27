/*
 * Launches, in a captured coroutine scope, the watched-state toggle block built by
 * OverlayHostKt.toggleWatchedBlock. The block is built from the activity, premium flag, context,
 * sync dispatcher, title, watched flag, overlay metadata, watch status view model and saved flag.
 * invoke returns once launch has been called, and the block then runs in the scope's context.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import android.content.Context;

import com.talvinex.hegemonlauncher.sync.WatchStatusSyncDispatcher;
import com.talvinex.hegemonlauncher.ui.MainActivity;
import com.talvinex.hegemonlauncher.viewmodel.MovieWatchStatusViewModel;

/**
 * All inputs are captured at construction, and invoke hands them unchanged to one block passed to
 * BuildersKt.launch.
 */
public final class WatchStatusSyncTask implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MainActivity activity;
    /**
     * The premium, watched and isSaved flags are fixed at construction, so a task built before a
     * state change still passes the earlier values when invoked.
     */
    public final boolean premium;
    public final Context context;
    public final WatchStatusSyncDispatcher syncDispatcher;
    public final String title;
    public final boolean watched;
    public final OverlayMetadataRegistry.Metadata metadata;
    public final MovieWatchStatusViewModel viewModel;
    public final boolean isSaved;

    public WatchStatusSyncTask(final kotlinx.coroutines.CoroutineScope scope, final MainActivity activity, final boolean premium, final Context context, final WatchStatusSyncDispatcher syncDispatcher, final String title, final boolean watched, final OverlayMetadataRegistry.Metadata metadata, final MovieWatchStatusViewModel viewModel, final boolean isSaved) {
        this.scope = scope;
        this.activity = activity;
        this.premium = premium;
        this.context = context;
        this.syncDispatcher = syncDispatcher;
        this.title = title;
        this.watched = watched;
        this.metadata = metadata;
        this.viewModel = viewModel;
        this.isSaved = isSaved;
    }

    @Override
    public final kotlin.Unit invoke() {
        final kotlinx.coroutines.CoroutineScope scope = this.scope;
        final MainActivity activity = this.activity;
        final boolean premium = this.premium;
        final Context context = this.context;
        final WatchStatusSyncDispatcher syncDispatcher = this.syncDispatcher;
        final String title = this.title;
        final boolean watched = this.watched;
        final OverlayMetadataRegistry.Metadata metadata = this.metadata;
        final MovieWatchStatusViewModel viewModel = this.viewModel;
        final boolean isSaved = this.isSaved;
        try {
            // A Throwable from building the block or from launch is dropped with no log entry, and
            // the caller still gets Unit. Failures inside the launched coroutine fall outside this
            // try.
            kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, OverlayHostKt.toggleWatchedBlock(activity, premium, context, syncDispatcher, title, watched, metadata, viewModel, isSaved));
        } catch (Throwable ignored) {
        }
        return kotlin.Unit.INSTANCE;
    }
}
