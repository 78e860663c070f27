/*
 * Two-argument callback that calls ServerStreamCardKt.showInfoLines with the captured stream list
 * and delay, taking the first argument as the q_2 and the value of r_2.Q(1) as its flag; each kind
 * value leads to that same call.
 */
package com.talvinex.hegemonlauncher.ui.screens.player;

import e0.q_2;
import e0.r_2;

import java.util.List;

import n9.z_2;

public final class ServerStreamCardLambda implements B9.e_2 {
    public final int kind;
    public final List streams;
    public final long delayMillis;

    public ServerStreamCardLambda(List streams, long delayMillis, int unused, int kind) {
        this.kind = kind;
        this.streams = streams;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        // The second argument must be a Number, else the cast throws.
        q_2 composer = (q_2) first;
        ((Number) second).intValue();
        int changed = r_2.Q(1);
        switch (kind) {
            case 0:
                ServerStreamCardKt.showInfoLines(streams, delayMillis, composer, changed);
                return z_2.a;
            default:
                ServerStreamCardKt.showInfoLines(streams, delayMillis, composer, changed);
                return z_2.a;
        }
    }
}
