/*
 * Dial timeouts in milliseconds: 25 seconds for background dials and 2 minutes by default.
 */
package com.talvinex.hegemonlauncher.p2p.transport;

public final class PeerTransportKt {
    public static final long BACKGROUND_DIAL_TIMEOUT_MS = 25000;
    public static final long DEFAULT_DIAL_TIMEOUT_MS = 120000;
}
