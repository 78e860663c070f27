/*
 * Starts a coroutine in a captured scope that runs the block built by OverlayHostKt.followBlock
 * from the followed-shows view model, a show id and an Android Context. invoke returns as soon as
 * launch has been called, and the block's work then runs in the scope's coroutine context rather
 * than in the caller's frame. Any Throwable thrown while building or launching the block is
 * swallowed without a log entry, so the caller always gets Unit.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import android.content.Context;

import com.talvinex.hegemonlauncher.viewmodel.FollowedShowsViewModel;

public final class FollowedShowsSyncAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * The kind 0 branch and the default branch launch the same block, so kind does not change
     * behaviour.
     */
    public final int kind;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final FollowedShowsViewModel viewModel;
    public final String showId;
    public final Context context;

    public FollowedShowsSyncAction(final kotlinx.coroutines.CoroutineScope scope, final FollowedShowsViewModel viewModel, final String showId, final Context context, final int kind) {
        this.kind = kind;
        this.scope = scope;
        this.viewModel = viewModel;
        this.showId = showId;
        this.context = context;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.kind) {
            case 0: {
                final kotlinx.coroutines.CoroutineScope scope = this.scope;
                final FollowedShowsViewModel followedShowsViewModel = this.viewModel;
                final String showId = this.showId;
                final Context context = this.context;
                try {
                    // EmptyCoroutineContext adds nothing to the scope's own context, and
                    // CoroutineStart.DEFAULT schedules the block at once. Exceptions thrown later
                    // inside the running coroutine are not caught by this try.
                    kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, OverlayHostKt.followBlock(followedShowsViewModel, showId, context));
                } catch (Throwable ignored) {
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                final kotlinx.coroutines.CoroutineScope scope2 = this.scope;
                final FollowedShowsViewModel followedShowsViewModel2 = this.viewModel;
                final String showId2 = this.showId;
                final Context context2 = this.context;
                try {
                    kotlinx.coroutines.BuildersKt.launch(scope2, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, OverlayHostKt.followBlock(followedShowsViewModel2, showId2, context2));
                } catch (Throwable ignored) {
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
