package com.talvinex.hegemonlauncher.ui.components;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;

/**
 * Forwards a string argument together with the captured states to the spotlight navigation;
 * mode 0 ignores any exception it throws.
 */
public final class SpotlightStringCallback implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final androidx.compose.runtime.State focusManager;
    public final androidx.compose.runtime.MutableState stateA;
    public final androidx.compose.runtime.MutableState stateB;
    public final androidx.compose.runtime.MutableState stateC;
    public final androidx.compose.runtime.MutableState stateD;

    public SpotlightStringCallback(androidx.compose.runtime.State focusManager, androidx.compose.runtime.MutableState stateA, androidx.compose.runtime.MutableState stateB, androidx.compose.runtime.MutableState stateC, androidx.compose.runtime.MutableState stateD, int i) {
        this.mode = i;
        this.focusManager = focusManager;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    /**
     * The argument is cast outside any try in both modes, so a non-String argument throws
     * ClassCastException before navigation.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                androidx.compose.runtime.State focusManager = this.focusManager;
                androidx.compose.runtime.MutableState stateA = this.stateA;
                androidx.compose.runtime.MutableState stateB = this.stateB;
                androidx.compose.runtime.MutableState stateC = this.stateC;
                androidx.compose.runtime.MutableState stateD = this.stateD;
                String navigation = (String) obj;
                // In mode 0 an exception from navigateSlide is dropped, and kotlin.Unit.INSTANCE is still
                // returned.
                try {
                    SpotlightCarouselKt.navigateSlide(focusManager, stateA, stateB, stateC, stateD, navigation);
                } catch (Exception ignored) {
                }
                return kotlin.Unit.INSTANCE;
            }
            // Every mode other than 0 lets exceptions from navigateSlide reach the caller.
            default: {
                String navigation = (String) obj;
                SpotlightCarouselKt.navigateSlide(this.focusManager, this.stateA, this.stateB, this.stateC, this.stateD, navigation);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
