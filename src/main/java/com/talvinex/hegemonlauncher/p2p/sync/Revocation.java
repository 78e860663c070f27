/*
 * Holds a device key, a timestamp in milliseconds and a signature.
 */
package com.talvinex.hegemonlauncher.p2p.sync;

public final class Revocation {
    private final long atMillis;
    private final byte[] deviceKey;
    private final byte[] signature;

    /**
     * The arrays are kept and returned as the same instances, so mutating one changes what every
     * holder sees.
     */
    public Revocation(long atMillis, byte[] deviceKey, byte[] signature) {
        this.deviceKey = deviceKey;
        this.atMillis = atMillis;
        this.signature = signature;
    }

    public final long getAtMillis() {
        return this.atMillis;
    }

    public final byte[] getDeviceKey() {
        return this.deviceKey;
    }

    public final byte[] getSignature() {
        return this.signature;
    }
}
