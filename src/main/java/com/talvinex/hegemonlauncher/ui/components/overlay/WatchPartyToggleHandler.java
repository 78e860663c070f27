/*
 * A one-argument callback that forwards a Boolean and fifteen stored values to
 * WatchPartyOverlayKt.editToggle. The runtime, the scope, seven e0.c0_2 states, the byte array,
 * two strings, the MovieRef and a flag are passed in a fixed order. Only the last two arguments
 * differ by mode. Mode 0 puts the incoming Boolean second to last and autoStart last, and every
 * other mode swaps them.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime;
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef;

public final class WatchPartyToggleHandler implements B9.c_2 {
    public final int mode;
    public final boolean autoStart;
    public final P2pRuntime runtime;
    public final Q9.A_2 scope;
    public final e0.c0_2 selectedState;
    public final e0.c0_2 ownerState;
    public final e0.c0_2 visibleState;
    public final byte[] payload;
    public final String title;
    public final e0.c0_2 progressState;
    public final MovieRef movieRef;
    public final boolean flagEnabled;
    public final String subtitle;
    public final e0.c0_2 errorState;
    public final e0.c0_2 pendingState;
    public final e0.c0_2 dismissState;

    /**
     * The mode is the last int; autoStart is taken first but only appears at the end of the
     * editToggle call.
     */
    public WatchPartyToggleHandler(boolean bl, P2pRuntime p2pRuntime, Q9.A_2 coroutineScope, e0.c0_2 mutableState, e0.c0_2 mutableState2, e0.c0_2 mutableState3, byte[] byArray, String string, e0.c0_2 mutableState4, MovieRef movieRef, boolean bl2, String string2, e0.c0_2 mutableState5, e0.c0_2 mutableState6, e0.c0_2 mutableState7, int n) {
        this.mode = n;
        this.autoStart = bl;
        this.runtime = p2pRuntime;
        this.scope = coroutineScope;
        this.selectedState = mutableState;
        this.ownerState = mutableState2;
        this.visibleState = mutableState3;
        this.payload = byArray;
        this.title = string;
        this.progressState = mutableState4;
        this.movieRef = movieRef;
        this.flagEnabled = bl2;
        this.subtitle = string2;
        this.errorState = mutableState5;
        this.pendingState = mutableState6;
        this.dismissState = mutableState7;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            case 0: {
                // The argument must be a Boolean; null or any other type fails the unboxing cast.
                boolean bl = (Boolean)object;
                WatchPartyOverlayKt.editToggle(this.runtime, this.scope, this.selectedState, this.ownerState, this.visibleState, this.payload, this.title, this.progressState, this.movieRef, this.flagEnabled, this.subtitle, this.errorState, this.pendingState, this.dismissState, bl, this.autoStart);
                return n9.z_2.a;
            }
        }
        boolean isLaunch = (Boolean)object;
        // Here autoStart goes second to last and the incoming value goes last, so any non-zero
        // mode gets the two swapped compared with mode 0.
        WatchPartyOverlayKt.editToggle(this.runtime, this.scope, this.selectedState, this.ownerState, this.visibleState, this.payload, this.title, this.progressState, this.movieRef, this.flagEnabled, this.subtitle, this.errorState, this.pendingState, this.dismissState, this.autoStart, isLaunch);
        return n9.z_2.a;
    }
}
