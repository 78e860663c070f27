/*
 * Handles choosing a spotlight movie. It stops the auto cycle first, then fills in the shared
 * SpotlightExpansionState, and finally marks the local carousel and expanded states. The takeover
 * message is set only when w_2.n(TVFocusManager.Companion) returns a non-null String, while the
 * takeover name and the enabled flag are set every time. Both mode branches run the same steps.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.jobs.animation.SpotlightAutoCycleJob;
import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.ui.state.SpotlightExpansionState;

import e0.c0_2;

import n9.z_2;

/**
 * Stops the auto cycle, records the focused element and movie in the spotlight
 * expansion state and marks the spotlight as expanded.
 */
public final class SpotlightSelectionAction implements B9.a_2 {
    public final int mode;
    public final SpotlightAutoCycleJob autoCycleJob;
    public final Movie movie;
    /**
     * May be null; it is checked before being set to TRUE.
     */
    public final c0_2 expanded;
    public final c0_2 carouselState;

    public SpotlightSelectionAction(SpotlightAutoCycleJob autoCycleJob, Movie movie, c0_2 expanded, c0_2 carouselState, int i) {
        this.mode = i;
        this.autoCycleJob = autoCycleJob;
        this.movie = movie;
        this.expanded = expanded;
        this.carouselState = carouselState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                SpotlightAutoCycleJob autoCycleJob = this.autoCycleJob;
                // Runs before any takeover state is written.
                autoCycleJob.stopAutoCycle();
                String focusedId = com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.n(TVFocusManager.Companion);
                // When null, the takeover message keeps whatever value it already had.
                if (focusedId != null) {
                    SpotlightExpansionState.INSTANCE.getClass();
                    SpotlightExpansionState.setTakeoverMessage(focusedId);
                }

                SpotlightExpansionState.INSTANCE.getClass();
                // The movie must be non-null, since getName is called on it without a check.
                SpotlightExpansionState.setTakeoverName(this.movie.getName());
                SpotlightExpansionState.setTakeoverEnabled(true);
                // carouselState goes through SpotlightCarouselKt.setFlag rather than setValue, and
                // unlike expanded it is not null-checked.
                SpotlightCarouselKt.setFlag(this.carouselState, true);
                c0_2 mutableState = this.expanded;
                if (mutableState != null) {
                    mutableState.setValue(Boolean.TRUE);
                }

                z_2 unit = z_2.a;
                return unit;
            }
            // Any mode other than 0 takes this branch, which repeats case 0 step for step.
            default: {
                SpotlightAutoCycleJob autoCycleJob = this.autoCycleJob;
                autoCycleJob.stopAutoCycle();
                String focusedId = com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.n(TVFocusManager.Companion);
                if (focusedId != null) {
                    SpotlightExpansionState.INSTANCE.getClass();
                    SpotlightExpansionState.setTakeoverMessage(focusedId);
                }

                SpotlightExpansionState.INSTANCE.getClass();
                SpotlightExpansionState.setTakeoverName(this.movie.getName());
                SpotlightExpansionState.setTakeoverEnabled(true);
                SpotlightCarouselKt.setFlag(this.carouselState, true);
                c0_2 mutableState2 = this.expanded;
                if (mutableState2 != null) {
                    mutableState2.setValue(Boolean.TRUE);
                }

                z_2 unit2 = z_2.a;
                return unit2;
            }
        }
    }
}
