/*
 * Callback whose state argument is typed by kind. Kind 0 expects a c0_2 holder, sets it to FALSE
 * and then hands a new MainActivity$onCreate$13$1$2$1$1 to C_2.D. Any other kind expects a
 * WatchPartyHandle, which becomes the activity's active party. A mismatched pair fails with
 * ClassCastException on invoke.
 */
package com.talvinex.hegemonlauncher.ui;

import B9.a_2;

import Q9.C_2;

import com.talvinex.hegemonlauncher.ui.player.WatchPartyHandle;

import e0.c0_2;

import n9.z_2;

public final class MainActivityInvoker implements a_2 {
    public final int kind;
    public final MainActivity activity;
    public final Object state;

    public MainActivityInvoker(MainActivity activity, Object state, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((c0_2) this.state).setValue(Boolean.FALSE);
                C_2.D(androidx.lifecycle.c0_2.f(this.activity), null, null, new MainActivity$onCreate$13$1$2$1$1(this.activity, null), 3);
                return z_2.a;
            default:
                MainActivity.setActiveParty(this.activity, (WatchPartyHandle) this.state);
                return z_2.a;
        }
    }
}
