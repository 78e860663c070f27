package com.talvinex.hegemonlauncher.ui.components;

import Q9.A_2;
import Q9.C_2;

import com.talvinex.hegemonlauncher.jobs.animation.SpotlightCarouselAnimationJob;

import e0.c0_2;

import java.util.List;

import n9.z_2;

/**
 * Unless the playing flag is set, launches the spotlight carousel animation coroutine in the given scope.
 */
public final class SpotlightCarouselAction implements B9.a_2 {
    public final int mode;
    public final A_2 scope;
    public final c0_2 expanded;
    public final SpotlightCarouselAnimationJob carouselJob;
    public final List items;
    public final c0_2 animationState;
    public final c0_2 hoverState;
    public final c0_2 resumeState;

    /**
     * Mode comes last and selects which of the two lambdas is handed to C_2.D.
     */
    public SpotlightCarouselAction(A_2 scope, c0_2 expanded, SpotlightCarouselAnimationJob carouselJob, List items, c0_2 animationState, c0_2 hoverState, c0_2 resumeState, int i) {
        this.mode = i;
        this.scope = scope;
        this.expanded = expanded;
        this.carouselJob = carouselJob;
        this.items = items;
        this.animationState = animationState;
        this.hoverState = hoverState;
        this.resumeState = resumeState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                c0_2 getter = this.expanded;
                // The flag is read on every invoke. While it is set, nothing is launched and z_2.a
                // is returned.
                if (!SpotlightCarouselKt.getPlayingFlag(getter)) {
                    c0_2 hoverState = this.hoverState;
                    c0_2 resumeState = this.resumeState;
                    SpotlightCarouselAnimationJob carouselJob = this.carouselJob;
                    List items = this.items;
                    c0_2 animationState = this.animationState;

                    // expanded is passed into the lambda as its last state, so the launched work
                    // receives the same state that gated it here.
                    C_2.D(this.scope, null, null, new SpotlightCarouselKt$SpotlightCarousel$20$1$1$1(carouselJob, items, animationState, hoverState, resumeState, getter, null), 3);
                }

                return z_2.a;
            }
            // Any mode other than 0 takes this branch, with the same gate and arguments. Only the
            // lambda class differs.
            default: {
                c0_2 getter2 = this.expanded;
                if (!SpotlightCarouselKt.getPlayingFlag(getter2)) {
                    c0_2 hoverState2 = this.hoverState;
                    c0_2 resumeState2 = this.resumeState;
                    SpotlightCarouselAnimationJob carouselJob2 = this.carouselJob;
                    List items2 = this.items;
                    c0_2 animationState2 = this.animationState;

                    C_2.D(this.scope, null, null, new SpotlightCarouselKt$SpotlightCarousel$28$1$6$1(carouselJob2, items2, animationState2, hoverState2, resumeState2, getter2, null), 3);
                }

                return z_2.a;
            }
        }
    }
}
