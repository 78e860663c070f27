/*
 * Captures every argument of one SpotlightAnimation call so the call can be run again through
 * invoke, which takes a composer and a boxed Integer from the caller. invoke passes the stored
 * values on unchanged except the changed flags. Those get their lowest bit set before going
 * through e0.r_2.Q, and invoke returns z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.components.spotlight;

import e0.q_2;

import java.util.List;

import n9.z_2;

import s0.r_2;

public final class SpotlightAnimationContent implements B9.e_2 {
    public final boolean $autoPlay;
    public final int $changed;
    public final SpotlightAnimationType $animationType;
    public final B9.c_2 $onEnd;
    public final B9.i_2 $onStart;
    public final boolean $loopPlayback;
    public final r_2 $modifier;
    public final int $repeatCount;
    public final long $seedValue;
    public final boolean $showSpotlight;
    public final List $stars;

    /**
     * Parameters arrive in the same order that invoke passes them to SpotlightAnimation, so a new
     * argument must be added in both places at the same position.
     */
    public SpotlightAnimationContent(SpotlightAnimationType animationType, boolean showSpotlight, boolean loopPlayback, boolean autoPlay, long seedValue, int repeatCount, List stars, r_2 modifier, B9.i_2 onStart, B9.c_2 onEnd, int changed) {
        this.$animationType = animationType;
        this.$showSpotlight = showSpotlight;
        this.$loopPlayback = loopPlayback;
        this.$autoPlay = autoPlay;
        this.$seedValue = seedValue;
        this.$repeatCount = repeatCount;
        this.$stars = stars;
        this.$modifier = modifier;
        this.$onStart = onStart;
        this.$onEnd = onEnd;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        q_2 composer = (q_2) composerArg;
        ((Integer) changedArg).intValue();
        // The second invoke argument must be an Integer or the cast throws, but its value is not
        // used.
        SpotlightAnimationsKt.SpotlightAnimation(this.$animationType, this.$showSpotlight, this.$loopPlayback, this.$autoPlay, this.$seedValue, this.$repeatCount, this.$stars, this.$modifier, this.$onStart, this.$onEnd, composer, e0.r_2.Q(this.$changed | 1));
        return z_2.a;
    }
}
