/*
 * Starts the carousel's slide-advance coroutine. On invoke it reads the expanded state, and only
 * when that holds false it launches the block built by SpotlightSlideAdvanceKt.slideAdvanceBlock
 * in the captured scope. The same expanded state is handed to the block as its last argument,
 * along with the job, the items and the animation, hover and resume states. Each invoke while
 * expanded is false starts a new coroutine, and the returned Job is not kept. Both mode branches
 * run identical code.
 */
package com.talvinex.hegemonlauncher.ui.components;

import kotlinx.coroutines.CoroutineScope;

import com.talvinex.hegemonlauncher.jobs.animation.SpotlightCarouselAnimationJob;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;

/**
 * Unless the playing flag is set, launches the spotlight carousel animation coroutine in the given scope.
 */
public final class SpotlightCarouselAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int mode;
    public final CoroutineScope scope;
    /**
     * Must hold a Boolean: the unboxing cast throws on null or any other type.
     */
    public final androidx.compose.runtime.MutableState expanded;
    public final SpotlightCarouselAnimationJob carouselJob;
    public final List items;
    public final androidx.compose.runtime.MutableState animationState;
    public final androidx.compose.runtime.MutableState hoverState;
    public final androidx.compose.runtime.MutableState resumeState;

    /**
     * Mode comes last and selects which of the two lambdas is handed to BuildersKt.launch.
     */
    public SpotlightCarouselAction(CoroutineScope scope, androidx.compose.runtime.MutableState expanded, SpotlightCarouselAnimationJob carouselJob, List items, androidx.compose.runtime.MutableState animationState, androidx.compose.runtime.MutableState hoverState, androidx.compose.runtime.MutableState resumeState, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.expanded = expanded;
        this.carouselJob = carouselJob;
        this.items = items;
        this.animationState = animationState;
        this.hoverState = hoverState;
        this.resumeState = resumeState;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.mode) {
            case 0: {
                androidx.compose.runtime.MutableState getter = this.expanded;
                // The flag is read on every invoke. While it is set, nothing is launched and kotlin.Unit.INSTANCE
                // is returned.
                if (!(Boolean) getter.getValue()) {
                    androidx.compose.runtime.MutableState hoverState = this.hoverState;
                    androidx.compose.runtime.MutableState resumeState = this.resumeState;
                    SpotlightCarouselAnimationJob carouselJob = this.carouselJob;
                    List items = this.items;
                    androidx.compose.runtime.MutableState animationState = this.animationState;

                    // The block receives job, items, animation, hover, resume and expanded, an
                    // order that differs from the constructor's. Launching in this.scope ties the
                    // coroutine to that scope's cancellation, and EmptyCoroutineContext adds
                    // nothing to the scope's context.
                    kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, SpotlightSlideAdvanceKt.slideAdvanceBlock(carouselJob, items, animationState, hoverState, resumeState, getter));
                }

                return kotlin.Unit.INSTANCE;
            }
            // Taken for any mode other than 0 and identical to case 0.
            default: {
                androidx.compose.runtime.MutableState getter2 = this.expanded;
                // Same gate: a set flag means no launch and a plain Unit return.
                if (!(Boolean) getter2.getValue()) {
                    androidx.compose.runtime.MutableState hoverState2 = this.hoverState;
                    androidx.compose.runtime.MutableState resumeState2 = this.resumeState;
                    SpotlightCarouselAnimationJob carouselJob2 = this.carouselJob;
                    List items2 = this.items;
                    androidx.compose.runtime.MutableState animationState2 = this.animationState;

                    kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, SpotlightSlideAdvanceKt.slideAdvanceBlock(carouselJob2, items2, animationState2, hoverState2, resumeState2, getter2));
                }

                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
