package com.talvinex.hegemonlauncher.ui.screens.home;

import M0.A_2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import n9.z_2;

// Pointer input handler of the mask; it does nothing with the events.
final class HomeCinematicRevealKt$HomeCinematicMask$1$1 implements PointerInputEventHandler {
    /**
     * Holds no state, so one shared instance is cached and reused by every mask.
     */
    public static final HomeCinematicRevealKt$HomeCinematicMask$1$1 INSTANCE = new HomeCinematicRevealKt$HomeCinematicMask$1$1();

    @Override
    public final Object invoke(A_2 scope, r9.c_2 continuation) {
        return z_2.a;
    }

    public HomeCinematicRevealKt$HomeCinematicMask$1$1() {}
}
