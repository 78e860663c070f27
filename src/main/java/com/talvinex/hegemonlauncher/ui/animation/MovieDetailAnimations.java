package com.talvinex.hegemonlauncher.ui.animation;

import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.TweenSpec;

/**
 * Animation specifications for the movie detail overlay.
 */
public final class MovieDetailAnimations {

    public static final MovieDetailAnimations INSTANCE = new MovieDetailAnimations();

    public static final int $stable = 0;

    /**
     * Duration in ms of all four specs below.
     */
    public static final int ANIMATION_DURATION = 300;

    private static final TweenSpec fadeInAnimation;

    private static final TweenSpec scaleAnimation;

    private static final TweenSpec elevationAnimation;

    private static final TweenSpec slideAnimation;

    static {
        // All overlay animations share a 300ms tween with the same easing.
        Easing easing = EasingKt.getFastOutSlowInEasing();
        fadeInAnimation = AnimationSpecKt.tween(ANIMATION_DURATION, 0, easing);
        scaleAnimation = AnimationSpecKt.tween(ANIMATION_DURATION, 0, easing);
        elevationAnimation = AnimationSpecKt.tween(ANIMATION_DURATION, 0, easing);
        slideAnimation = AnimationSpecKt.tween(ANIMATION_DURATION, 0, easing);
    }

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private MovieDetailAnimations() {
    }
}
