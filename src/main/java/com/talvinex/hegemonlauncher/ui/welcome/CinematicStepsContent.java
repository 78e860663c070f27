/*
 * Replays one of three welcome steps with a shared WelcomeDraft and two callbacks. Mode 0 calls
 * CinematicPrimaryStep, mode 1 calls CinematicSecondaryStep, and any other mode calls
 * CinematicTertiaryStep. The Composer comes from invoke's first argument; the second argument is
 * ignored.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CinematicStepsContent implements Function2 {
    public final int mode;
    public final WelcomeDraft draft;
    public final Function0 firstCallback;
    public final Function0 secondCallback;

    /**
     * The mode comes from the last argument, m, not from i.
     */
    public CinematicStepsContent(WelcomeDraft w, Function0 function0, Function0 function01, int i, int m) {
        this.mode = m;
        this.draft = w;
        this.firstCallback = function0;
        this.secondCallback = function01;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        switch (mode) {
            case 0: {
                // Each branch passes the fixed value 55 to e0.r_2.Q rather than a stored mask, and
                // hands the result to the step as its flags argument.
                int flags = e0.r_2.Q(55);
                WelcomeCinematicStepsKt.CinematicPrimaryStep(draft, firstCallback, secondCallback, composer, flags);
                return Unit.INSTANCE;
            }
            case 1: {
                int flags = e0.r_2.Q(55);
                WelcomeCinematicStepsKt.CinematicSecondaryStep(draft, firstCallback, secondCallback, composer, flags);
                return Unit.INSTANCE;
            }
            default: {
                int flags = e0.r_2.Q(55);
                WelcomeCinematicStepsKt.CinematicTertiaryStep(draft, firstCallback, secondCallback, composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
