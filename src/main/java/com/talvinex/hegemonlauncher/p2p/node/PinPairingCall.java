/*
 * Wraps a stored PIN and a callback so that a later call to invoke sends the PIN to the callback.
 * The variant chosen at construction decides the form of the PIN. Variants 0, 1 and 2 pass it
 * through PairingPin.formatPin first. Every other value, negatives included, passes the string
 * unchanged. For every variant, invoke returns z_2.a after the callback has returned.
 */
package com.talvinex.hegemonlauncher.p2p.node;

import B9.a_2;
import B9.c_2;

import com.talvinex.hegemonlauncher.p2p.pairing.PairingPin;

import n9.z_2;

/** Transmite PIN-ul către callback: formatat pentru variantele 0-2, altfel neschimbat. */
public final class PinPairingCall implements a_2 {
    public final int variant;
    public final c_2 callback;
    public final String pin;

    public PinPairingCall(c_2 function1, String str, int variant) {
        this.variant = variant;
        this.callback = function1;
        this.pin = str;
    }

    @Override
    public final Object invoke() {
        z_2 unit = z_2.a;
        String str = this.pin;
        c_2 function1 = this.callback;
        switch (this.variant) {
            case 0:
                P2pRuntime.Companion companion = P2pRuntime.Companion;
                PairingPin.INSTANCE.getClass();
                // The callback receives the result of formatPin, not the raw PIN that was stored.
                function1.invoke(PairingPin.formatPin(str));
                break;
            case 1:
                P2pRuntime.Companion companion2 = P2pRuntime.Companion;
                PairingPin.INSTANCE.getClass();
                function1.invoke(PairingPin.formatPin(str));
                break;
            case 2:
                P2pRuntime.Companion companion3 = P2pRuntime.Companion;
                PairingPin.INSTANCE.getClass();
                function1.invoke(PairingPin.formatPin(str));
                break;
            // Variants 3 to 5 behave the same as the default branch, so they send the stored PIN
            // unchanged.
            case 3:
            case 4:
            case 5:
                function1.invoke(str);
                break;
            default:
                function1.invoke(str);
                break;
        }
        return unit;
    }
}
