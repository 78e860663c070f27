package com.talvinex.hegemonlauncher.ui.animation;

import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.core.TweenSpec;

/**
 * Centralized animation specifications for TV-optimized transitions.
 * All animation durations and curves are defined here for consistency.
 */
public final class TVAnimationSpec {

    public static final TVAnimationSpec INSTANCE = new TVAnimationSpec();

    public static final int $stable = 0;

    /**
     * Standard transition duration (300ms).
     */
    private static final int DURATION_NORMAL = 300;

    /**
     * Scroll transition duration (800ms).
     */
    private static final int DURATION_LONG = 800;

    /**
     * Short delay (50ms) before the scroll transition starts.
     */
    private static final int DELAY_SHORT = 50;

    /**
     * Standard focus transition animation (300ms).
     */
    private static final TweenSpec floatAnimation;

    /**
     * Border highlight transition animation (150ms).
     */
    private static final TweenSpec borderAnimation;

    /**
     * Transition animation for dp values (300ms).
     */
    private static final TweenSpec dpAnimation;

    /**
     * Card focus animation (300ms).
     */
    private static final TweenSpec cardFocusAnimation;

    /**
     * Card offset animation (300ms).
     */
    private static final TweenSpec cardOffsetAnimation;

    /**
     * Scroll transition animation: 800ms after a 50ms delay.
     */
    private static final TweenSpec scrollAnimation;

    /**
     * Elevation change animation (300ms).
     */
    private static final TweenSpec elevationAnimation;

    /**
     * Opacity change animation (300ms).
     */
    private static final TweenSpec alphaAnimation;

    /**
     * Slide animation for row focus transitions (300ms).
     */
    private static final TweenSpec rowSlideAnimation;

    /**
     * Scale animation (300ms).
     */
    private static final TweenSpec scaleAnimation;

    /**
     * Offset animation for container positioning (300ms).
     */
    private static final TweenSpec offsetAnimation;

    /**
     * Viewport adjustment animation for row container movement (300ms).
     */
    private static final TweenSpec viewportAnimation;

    static {
        // Ten specs use primaryEasing with DURATION_NORMAL. Editing that easing or constant
        // changes all of them at once; only border and scroll differ.
        Easing primaryEasing = EasingKt.getLinearOutSlowInEasing();
        floatAnimation = AnimationSpecKt.tween(DURATION_NORMAL, 0, primaryEasing);
        Easing secondaryEasing = EasingKt.getFastOutSlowInEasing();
        // 150 is a bare literal with no named constant. Besides scroll, this is the only spec
        // using secondaryEasing.
        borderAnimation = AnimationSpecKt.tween(150, 0, secondaryEasing);
        dpAnimation = AnimationSpecKt.tween(DURATION_NORMAL, 0, primaryEasing);
        cardFocusAnimation = AnimationSpecKt.tween(DURATION_NORMAL, 0, primaryEasing);
        cardOffsetAnimation = AnimationSpecKt.tween(DURATION_NORMAL, 0, primaryEasing);
        // This is the only spec built with the constructor and the only one with a start delay.
        // With 50 + 800, the scroll ends 850ms after it is triggered.
        scrollAnimation = new TweenSpec(DURATION_LONG, DELAY_SHORT, secondaryEasing);
        elevationAnimation = AnimationSpecKt.tween(DURATION_NORMAL, 0, primaryEasing);
        alphaAnimation = AnimationSpecKt.tween(DURATION_NORMAL, 0, primaryEasing);
        rowSlideAnimation = AnimationSpecKt.tween(DURATION_NORMAL, 0, primaryEasing);
        scaleAnimation = AnimationSpecKt.tween(DURATION_NORMAL, 0, primaryEasing);
        offsetAnimation = AnimationSpecKt.tween(DURATION_NORMAL, 0, primaryEasing);
        viewportAnimation = AnimationSpecKt.tween(DURATION_NORMAL, 0, primaryEasing);
    }

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private TVAnimationSpec() {
    }

    /**
     * Get alpha/opacity animation spec
     * @return AnimationSpec that transitions over 300ms
     */
    public static TweenSpec getAlphaAnimation() {
        // Every call returns the same shared instance. It is the only spec in this class with a
        // public accessor.
        return alphaAnimation;
    }
}
