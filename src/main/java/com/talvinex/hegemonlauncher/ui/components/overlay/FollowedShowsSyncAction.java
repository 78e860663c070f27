package com.talvinex.hegemonlauncher.ui.components.overlay;

import android.content.Context;

import com.talvinex.hegemonlauncher.viewmodel.FollowedShowsViewModel;

/**
 * Kind 0 uses the $2$5 block, and every other kind uses the $3$3 block. Both get the same view
 * model, show id and context.
 */
public final class FollowedShowsSyncAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Q9.A_2 scope;
    public final FollowedShowsViewModel viewModel;
    public final String showId;
    public final Context context;

    public FollowedShowsSyncAction(final Q9.A_2 scope, final FollowedShowsViewModel viewModel, final String showId, final Context context, final int kind) {
        this.kind = kind;
        this.scope = scope;
        this.viewModel = viewModel;
        this.showId = showId;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                final Q9.A_2 scope = this.scope;
                final FollowedShowsViewModel followedShowsViewModel = this.viewModel;
                final String showId = this.showId;
                final Context context = this.context;
                // A failure while handing the block to the scope is swallowed, so invoke always
                // returns normally.
                try {
                    Q9.C_2.D(scope, null, null, new OverlayHostKt$OverlayHost$3$1$2$5$1$1(followedShowsViewModel, showId, context, null), 3);
                } catch (Throwable ignored) {
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                final Q9.A_2 scope2 = this.scope;
                final FollowedShowsViewModel followedShowsViewModel2 = this.viewModel;
                final String showId2 = this.showId;
                final Context context2 = this.context;
                try {
                    Q9.C_2.D(scope2, null, null, new OverlayHostKt$OverlayHost$3$1$3$3$1$1(followedShowsViewModel2, showId2, context2, null), 3);
                } catch (Throwable ignored) {
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
