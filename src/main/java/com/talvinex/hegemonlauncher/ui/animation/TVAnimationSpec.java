package com.talvinex.hegemonlauncher.ui.animation;

import u.A_2;
import u.e_2;
import u.q0_2;
import u.u_2;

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
    private static final q0_2 floatAnimation;

    /**
     * Border highlight transition animation (150ms).
     */
    private static final q0_2 borderAnimation;

    /**
     * Transition animation for dp values (300ms).
     */
    private static final q0_2 dpAnimation;

    /**
     * Card focus animation (300ms).
     */
    private static final q0_2 cardFocusAnimation;

    /**
     * Card offset animation (300ms).
     */
    private static final q0_2 cardOffsetAnimation;

    /**
     * Scroll transition animation: 800ms after a 50ms delay.
     */
    private static final q0_2 scrollAnimation;

    /**
     * Elevation change animation (300ms).
     */
    private static final q0_2 elevationAnimation;

    /**
     * Opacity change animation (300ms).
     */
    private static final q0_2 alphaAnimation;

    /**
     * Slide animation for row focus transitions (300ms).
     */
    private static final q0_2 rowSlideAnimation;

    /**
     * Scale animation (300ms).
     */
    private static final q0_2 scaleAnimation;

    /**
     * Offset animation for container positioning (300ms).
     */
    private static final q0_2 offsetAnimation;

    /**
     * Viewport adjustment animation for row container movement (300ms).
     */
    private static final q0_2 viewportAnimation;

    static {
        // Ten specs use primaryEasing with DURATION_NORMAL. Editing that easing or constant
        // changes all of them at once; only border and scroll differ.
        u_2 primaryEasing = A_2.b;
        floatAnimation = e_2.t(DURATION_NORMAL, 0, primaryEasing, 2);
        u_2 secondaryEasing = A_2.a;
        // 150 is a bare literal with no named constant. Besides scroll, this is the only spec
        // using secondaryEasing.
        borderAnimation = e_2.t(150, 0, secondaryEasing, 2);
        dpAnimation = e_2.t(DURATION_NORMAL, 0, primaryEasing, 2);
        cardFocusAnimation = e_2.t(DURATION_NORMAL, 0, primaryEasing, 2);
        cardOffsetAnimation = e_2.t(DURATION_NORMAL, 0, primaryEasing, 2);
        // This is the only spec built with the constructor and the only one with a start delay.
        // With 50 + 800, the scroll ends 850ms after it is triggered.
        scrollAnimation = new q0_2(DURATION_LONG, DELAY_SHORT, secondaryEasing);
        elevationAnimation = e_2.t(DURATION_NORMAL, 0, primaryEasing, 2);
        alphaAnimation = e_2.t(DURATION_NORMAL, 0, primaryEasing, 2);
        rowSlideAnimation = e_2.t(DURATION_NORMAL, 0, primaryEasing, 2);
        scaleAnimation = e_2.t(DURATION_NORMAL, 0, primaryEasing, 2);
        offsetAnimation = e_2.t(DURATION_NORMAL, 0, primaryEasing, 2);
        viewportAnimation = e_2.t(DURATION_NORMAL, 0, primaryEasing, 2);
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
    public static q0_2 getAlphaAnimation() {
        // Every call returns the same shared instance. It is the only spec in this class with a
        // public accessor.
        return alphaAnimation;
    }
}
