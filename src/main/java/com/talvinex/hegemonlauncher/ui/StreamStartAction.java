package com.talvinex.hegemonlauncher.ui;

import com.talvinex.hegemonlauncher.ui.player.EpisodeNavigationHelper;
import com.talvinex.hegemonlauncher.ui.player.SeasonWithEpisodes;

import androidx.compose.runtime.MutableState;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * For streams that are not movies, launches the episode handling coroutine
 * in the activity's lifecycle scope.
 */
public final class StreamStartAction implements Function0<Unit> {

    public final MainActivity.StreamSelectionData streamData;

    public final MainActivity activity;

    public final EpisodeNavigationHelper navigationHelper;

    public final MutableState<java.util.List<SeasonWithEpisodes>> state;

    public StreamStartAction(MainActivity.StreamSelectionData streamData, MainActivity activity, EpisodeNavigationHelper navigationHelper, MutableState<java.util.List<SeasonWithEpisodes>> state) {
        this.streamData = streamData;
        this.activity = activity;
        this.navigationHelper = navigationHelper;
        this.state = state;
    }

    /**
     * Movies are skipped entirely and nothing is handed off for them. Every other stream starts
     * its episode work, and Unit is returned in both cases.
     */
    @Override
    public final Unit invoke() {
        if (!streamData.isMovie()) {

            // A new lambda is built from the captured fields on each invoke, so repeated
            // selections of a non-movie stream each hand off their own instance.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> LoadEpisodeSeasonsKt.loadEpisodeSeasons(streamData, navigationHelper, activity, state, cont));
        }

        return Unit.INSTANCE;
    }
}
