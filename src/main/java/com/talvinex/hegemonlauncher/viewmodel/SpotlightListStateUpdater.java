/*
 * Reducer function that copies the current spotlight movie list from a SpotlightViewModel into a
 * SpotlightState. invoke reads the list at call time, not at construction, so it picks up whatever
 * the view model holds when the update runs. caseId selects only the copy mask.
 */
package com.talvinex.hegemonlauncher.viewmodel;

import reducer.StateResult;

import T9.w0_2;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class SpotlightListStateUpdater implements Function1 {
    public final int caseId;
    public final SpotlightViewModel model;

    public SpotlightListStateUpdater(SpotlightViewModel spotlightViewModel, int caseId) {
        this.caseId = caseId;
        this.model = spotlightViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                SpotlightState spotlightState = (SpotlightState) ((StateResult) obj).state;
                // The list is fetched through a static accessor that takes the model, and its
                // value is cast to List, so a value of another type throws ClassCastException.
                List list = (List) ((w0_2) SpotlightViewModel.getMutableSpotlightMovies(this.model)).getValue();
                return SpotlightState.copy$default(spotlightState, list, null, null, 0L, false, false, false, false, false, false, false, null, null, 0, false, false, false, false, false, null, 1032190);
            default:
                SpotlightState spotlightState2 = (SpotlightState) ((StateResult) obj).state;
                List list2 = (List) ((w0_2) SpotlightViewModel.getMutableSpotlightMovies(this.model)).getValue();
                return SpotlightState.copy$default(spotlightState2, list2, null, null, 0L, false, false, false, false, false, false, false, null, null, 0, false, false, false, false, false, null, 983038);
        }
    }
}
