package com.talvinex.hegemonlauncher.ui;

import B9.a_2;

import Q9.C_2;

import androidx.lifecycle.c0_2;

import com.talvinex.hegemonlauncher.ui.player.EpisodeNavigationHelper;
import com.talvinex.hegemonlauncher.util.AppLogger;

import n9.z_2;

public final class StreamSelectionAction implements a_2 {
    public final MainActivity.StreamSelectionData $selection;
    public final MainActivity activity;
    public final EpisodeNavigationHelper helper;

    public StreamSelectionAction(MainActivity.StreamSelectionData streamSelectionData, MainActivity mainActivity, EpisodeNavigationHelper episodeNavigationHelper) {
        this.$selection = streamSelectionData;
        this.activity = mainActivity;
        this.helper = episodeNavigationHelper;
    }

    @Override
    public final Object invoke() {
        // Movie selections do nothing; only other selections log and hand selection, helper and
        // activity on.
        if (!this.$selection.isMovie()) {
            AppLogger.INSTANCE.getClass();
            C_2.D(c0_2.f(this.activity), null, null, new MainActivity$onCreate$14$1$51$2$2$4$1$1(this.$selection, this.helper, this.activity, null), 3);
        }
        return z_2.a;
    }
}
