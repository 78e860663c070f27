/*
 * Reducer function that puts one MovieDetail into a SpotlightState. invoke unwraps the
 * StateResult, copies its SpotlightState with the stored detail in the second argument slot, and
 * returns the copy. caseId picks only the copy mask.
 */
package com.talvinex.hegemonlauncher.viewmodel;

import reducer.StateResult;

import com.talvinex.hegemonlauncher.model.MovieDetail;

import kotlin.jvm.functions.Function1;

public final class DetailStateUpdater implements Function1 {
    public final int caseId;
    public final MovieDetail detail;

    public DetailStateUpdater(MovieDetail movieDetail, int caseId) {
        this.caseId = caseId;
        this.detail = movieDetail;
    }

    @Override
    public final Object invoke(Object obj) {
        // Cases 0 and 1 pass one mask, and cases 2 and default pass another; all other arguments
        // are identical. The nulls, zeros and falses matter only where the mask does not keep the
        // state's current value.
        switch (this.caseId) {
            case 0:
                SpotlightState spotlightState = (SpotlightState) ((StateResult) obj).state;
                return SpotlightState.copy$default(spotlightState, null, this.detail, null, 0L, false, false, false, false, false, false, false, null, null, 0, false, false, false, false, false, null, 917501);
            case 1:
                SpotlightState spotlightState2 = (SpotlightState) ((StateResult) obj).state;
                return SpotlightState.copy$default(spotlightState2, null, this.detail, null, 0L, false, false, false, false, false, false, false, null, null, 0, false, false, false, false, false, null, 917501);
            case 2:
                SpotlightState spotlightState3 = (SpotlightState) ((StateResult) obj).state;
                return SpotlightState.copy$default(spotlightState3, null, this.detail, null, 0L, false, false, false, false, false, false, false, null, null, 0, false, false, false, false, false, null, 1048573);
            default:
                SpotlightState spotlightState4 = (SpotlightState) ((StateResult) obj).state;
                return SpotlightState.copy$default(spotlightState4, null, this.detail, null, 0L, false, false, false, false, false, false, false, null, null, 0, false, false, false, false, false, null, 1048573);
        }
    }
}
