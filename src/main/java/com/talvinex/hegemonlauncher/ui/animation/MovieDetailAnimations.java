package com.talvinex.hegemonlauncher.ui.animation;

import u.A_2;
import u.e_2;
import u.q0_2;
import u.u_2;

/**
 * Animation specifications for the movie detail overlay.
 */
public final class MovieDetailAnimations {

    public static final MovieDetailAnimations INSTANCE = new MovieDetailAnimations();

    public static final int $stable = 0;

    /**
     * The static block uses the literal 300 and never reads this constant. Changing it alone
     * leaves all four specs at 300ms.
     */
    public static final int ANIMATION_DURATION = 300;

    private static final q0_2 fadeInAnimation;

    private static final q0_2 scaleAnimation;

    private static final q0_2 elevationAnimation;

    private static final q0_2 slideAnimation;

    static {
        // All overlay animations share a 300ms tween with the same easing.
        u_2 easing = A_2.a;
        fadeInAnimation = e_2.t(300, 0, easing, 2);
        scaleAnimation = e_2.t(300, 0, easing, 2);
        elevationAnimation = e_2.t(300, 0, easing, 2);
        slideAnimation = e_2.t(300, 0, easing, 2);
    }

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private MovieDetailAnimations() {
    }
}
