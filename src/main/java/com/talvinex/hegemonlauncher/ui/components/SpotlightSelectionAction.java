package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.jobs.animation.SpotlightAutoCycleJob;
import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.ui.state.SpotlightExpansionState;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

/**
 * Stops the auto cycle, records the focused element and movie in the spotlight
 * expansion state and marks the spotlight as expanded.
 */
public final class SpotlightSelectionAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int mode;
    public final SpotlightAutoCycleJob autoCycleJob;
    public final Movie movie;
    public final androidx.compose.runtime.MutableState expanded;
    public final androidx.compose.runtime.MutableState carouselState;

    public SpotlightSelectionAction(SpotlightAutoCycleJob autoCycleJob, Movie movie, androidx.compose.runtime.MutableState expanded, androidx.compose.runtime.MutableState carouselState, int i) {
        this.mode = i;
        this.autoCycleJob = autoCycleJob;
        this.movie = movie;
        this.expanded = expanded;
        this.carouselState = carouselState;
    }

    /**
     * Both modes run the same steps in the same order.
     */
    @Override
    public final kotlin.Unit invoke() {
        switch (this.mode) {
            case 0: {
                SpotlightAutoCycleJob autoCycleJob = this.autoCycleJob;
                // The auto cycle is stopped before any takeover state is written.
                autoCycleJob.stopAutoCycle();
                // When no id comes back, the previous takeover message stays as it was. The name,
                // by contrast, is overwritten on every invoke.
                String focusedId = TVFocusManager.Companion.getInstance().getCurrentFocusedId();
                if (focusedId != null) {
                    SpotlightExpansionState.INSTANCE.getClass();
                    SpotlightExpansionState.setTakeoverMessage(focusedId);
                }

                SpotlightExpansionState.INSTANCE.getClass();
                // movie must be non-null, because getName is called without a check.
                SpotlightExpansionState.setTakeoverName(this.movie.getName());
                // The takeover is enabled only after the message and name are set.
                SpotlightExpansionState.setTakeoverEnabled(true);
                SpotlightCarouselKt.setFlag(this.carouselState, true);
                // expanded may be null. In that case only the carousel flag records the selection.
                androidx.compose.runtime.MutableState mutableState = this.expanded;
                if (mutableState != null) {
                    mutableState.setValue(Boolean.TRUE);
                }

                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                return unit;
            }
            // Any mode other than 0 mirrors mode 0 exactly.
            default: {
                SpotlightAutoCycleJob autoCycleJob = this.autoCycleJob;
                autoCycleJob.stopAutoCycle();
                String focusedId = TVFocusManager.Companion.getInstance().getCurrentFocusedId();
                if (focusedId != null) {
                    SpotlightExpansionState.INSTANCE.getClass();
                    SpotlightExpansionState.setTakeoverMessage(focusedId);
                }

                SpotlightExpansionState.INSTANCE.getClass();
                SpotlightExpansionState.setTakeoverName(this.movie.getName());
                SpotlightExpansionState.setTakeoverEnabled(true);
                SpotlightCarouselKt.setFlag(this.carouselState, true);
                androidx.compose.runtime.MutableState mutableState2 = this.expanded;
                if (mutableState2 != null) {
                    mutableState2.setValue(Boolean.TRUE);
                }

                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                return unit2;
            }
        }
    }
}
