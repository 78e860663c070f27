/*
 * Turns a frame time in nanoseconds into the seconds elapsed since a fixed start time and passes
 * that float to l on the captured state, cast to h0_2.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple;

import e0.Z;
import e0.h0_2;

import n9.z_2;

public final class FrameTimeCallback implements B9.c_2 {
    public final int kind;
    public final Z $state;
    public final long $startTime;

    public FrameTimeCallback(Z state, long startTime, int kind) {
        this.kind = kind;
        this.$state = state;
        this.$startTime = startTime;
    }

    // Stores the seconds elapsed between the start time and the given frame time in nanoseconds.
    @Override
    public final Object invoke(Object frameTime) {
        int kind = this.kind;
        // The argument has to be a non-null Long, because it is cast and then unboxed in the
        // subtraction.
        Long nanos = (Long) frameTime;
        switch (kind) {
            case 0:
                {
                    // Every kind computes the same value. Subtracting in long before the float
                    // division keeps the difference exact, so a frame 1,500,000,000 ns after the
                    // start stores 1.5.
                    float seconds = (nanos - this.$startTime) / 1E09F;
                    ((h0_2) this.$state).l(seconds);
                    return z_2.a;
                }
            case 1:
                {
                    float seconds = (nanos - this.$startTime) / 1E09F;
                    ((h0_2) this.$state).l(seconds);
                    return z_2.a;
                }
            default:
                {
                    float seconds = (nanos - this.$startTime) / 1E09F;
                    ((h0_2) this.$state).l(seconds);
                    return z_2.a;
                }
        }
    }
}
