/*
 * Dispatches a call of the form (SigningKey, byte[]) to one of six static transport methods on
 * P2pRuntime, chosen by a fixed variant number. The runtime and the variant are set once in the
 * constructor and never change, so each instance always routes to the same method.
 */
package com.talvinex.hegemonlauncher.p2p.node;

import B9.e_2;

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey;

/** Apel către P2pRuntime cu o cheie și octeți, ales după variant. */
public final class KeyedRuntimeCall implements e_2 {
    public final int variant;
    public final P2pRuntime runtime;

    public KeyedRuntimeCall(P2pRuntime p2pRuntime, int variant) {
        this.variant = variant;
        this.runtime = p2pRuntime;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments are cast before the switch, so a wrong argument type throws
        // ClassCastException whatever the variant is.
        SigningKey signingKey = (SigningKey) obj;
        byte[] bArr = (byte[]) obj2;
        switch (this.variant) {
            case 0:
                return P2pRuntime.startTransport(this.runtime, signingKey, bArr);
            case 1:
                return P2pRuntime.newTransport(this.runtime, signingKey, bArr);
            case 2:
                return P2pRuntime.createTransport(this.runtime, signingKey, bArr);
            case 3:
                return P2pRuntime.makeTransport(this.runtime, signingKey, bArr);
            case 4:
                return P2pRuntime.buildTransport(this.runtime, signingKey, bArr);
            // Any variant outside 0 to 4, including negative values, ends up here.
            default:
                return P2pRuntime.openTransport(this.runtime, signingKey, bArr);
        }
    }
}
