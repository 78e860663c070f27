/*
 * Callback bound to one stream selection. For non-movie content it launches a coroutine in the
 * activity's lifecycle scope that plays the next episode through the EpisodeNavigationHelper. For
 * movies it does nothing.
 */
package com.talvinex.hegemonlauncher.ui;

import com.talvinex.hegemonlauncher.ui.player.EpisodeNavigationHelper;


import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class StreamSelectionAction implements Function0<Unit> {
    public final MainActivity.StreamSelectionData selection;
    public final MainActivity activity;
    public final EpisodeNavigationHelper helper;

    public StreamSelectionAction(MainActivity.StreamSelectionData streamSelectionData, MainActivity mainActivity, EpisodeNavigationHelper episodeNavigationHelper) {
        this.selection = streamSelectionData;
        this.activity = mainActivity;
        this.helper = episodeNavigationHelper;
    }

    @Override
    public final Unit invoke() {
        if (!this.selection.isMovie()) {
            // invoke returns right away. The episode switch runs later and is cancelled along with
            // the activity's lifecycle scope.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> PlayNextEpisodeKt.playNextEpisode(this.activity, this.selection, this.helper, cont));
        }
        return Unit.INSTANCE;
    }
}
