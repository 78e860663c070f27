/*
 * Zero-argument callback that stops playback on the given PlayerViewModel and then invokes
 * onComplete, returning Unit; the stop always happens before the completion callback runs.
 */
package com.talvinex.hegemonlauncher.ui.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stops playback on the view model, then runs the completion callback.
 */
public final class ClosePlayerAction implements Function0 {
    public final int mode;
    public final PlayerViewModel viewModel;
    public final Function0 onComplete;

    public ClosePlayerAction(PlayerViewModel viewModel, Function0 onComplete, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.onComplete = onComplete;
    }

    @Override
    public final Object invoke() {
        // Both branches run the same two steps in the same order, so every mode value gives
        // stop-then-complete.
        switch (mode) {
            case 0:
                {
                    viewModel.stopPlayback();
                    onComplete.invoke();
                    return Unit.INSTANCE;
                }
            default:
                {
                    viewModel.stopPlayback();
                    onComplete.invoke();
                    return Unit.INSTANCE;
                }
        }
    }
}
