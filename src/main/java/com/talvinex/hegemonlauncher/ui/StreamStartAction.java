package com.talvinex.hegemonlauncher.ui;

import Q9.C_2;

import com.talvinex.hegemonlauncher.ui.player.EpisodeNavigationHelper;
import com.talvinex.hegemonlauncher.util.AppLogger;

import e0.c0_2;

import n9.z_2;

/**
 * For streams that are not movies, launches the episode handling coroutine
 * in the activity's lifecycle scope.
 */
public final class StreamStartAction implements B9.a_2 {

    public final MainActivity.StreamSelectionData streamData;

    public final MainActivity activity;

    public final EpisodeNavigationHelper navigationHelper;

    public final c0_2 state;

    public StreamStartAction(MainActivity.StreamSelectionData streamData, MainActivity activity, EpisodeNavigationHelper navigationHelper, c0_2 state) {
        this.streamData = streamData;
        this.activity = activity;
        this.navigationHelper = navigationHelper;
        this.state = state;
    }

    /**
     * Movies are skipped entirely and nothing is handed off for them. Every other stream starts
     * its episode work, and z_2.a is returned in both cases.
     */
    @Override
    public final Object invoke() {
        if (!streamData.isMovie()) {
            AppLogger.INSTANCE.getClass();

            // A new lambda is built from the captured fields on each invoke, so repeated
            // selections of a non-movie stream each hand off their own instance.
            C_2.D(androidx.lifecycle.c0_2.f(activity), null, null, new MainActivity$onCreate$14$1$51$2$2$6$1$1(streamData, navigationHelper, activity, state, null), 3);
        }

        return z_2.a;
    }
}
