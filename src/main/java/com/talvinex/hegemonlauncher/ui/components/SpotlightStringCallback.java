/*
 * Casts its single argument to String and passes it to SpotlightCarouselKt.navigateSlide, together
 * with the focus manager and states A to D in that order, then returns z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.components;

import e0.c0_2;
import e0.k1_2;

import n9.z_2;

/**
 * Forwards a string argument together with the captured states to the spotlight navigation;
 * mode 0 ignores any exception it throws.
 */
public final class SpotlightStringCallback implements B9.c_2 {
    /**
     * 0 selects the guarded call; any other value selects the unguarded one.
     */
    public final int mode;
    public final k1_2 focusManager;
    public final c0_2 stateA;
    public final c0_2 stateB;
    public final c0_2 stateC;
    public final c0_2 stateD;

    public SpotlightStringCallback(k1_2 focusManager, c0_2 stateA, c0_2 stateB, c0_2 stateC, c0_2 stateD, int i) {
        this.mode = i;
        this.focusManager = focusManager;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                k1_2 focusManager = this.focusManager;
                c0_2 stateA = this.stateA;
                c0_2 stateB = this.stateB;
                c0_2 stateC = this.stateC;
                c0_2 stateD = this.stateD;
                // A non-String argument fails here with ClassCastException, outside the try; null
                // passes through the cast.
                String navigation = (String) obj;
                // Only Exception subclasses are swallowed, so Errors still propagate, and callers
                // get z_2.a after a failed navigation.
                try {
                    SpotlightCarouselKt.navigateSlide(focusManager, stateA, stateB, stateC, stateD, navigation);
                } catch (Exception ignored) {
                }
                return z_2.a;
            }
            // Here, exceptions from navigateSlide reach the caller.
            default: {
                String navigation = (String) obj;
                SpotlightCarouselKt.navigateSlide(this.focusManager, this.stateA, this.stateB, this.stateC, this.stateD, navigation);
                return z_2.a;
            }
        }
    }
}
