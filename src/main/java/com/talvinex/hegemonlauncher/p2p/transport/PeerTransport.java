/*
 * Transport contract with start, stop and frame send calls taking a continuation last, plus a
 * connector getter.
 */
package com.talvinex.hegemonlauncher.p2p.transport;

import T9.c0_2;

import t9.c_2;

public interface PeerTransport {
    c0_2 getConnector();

    Object sendFrame(byte[] bArr, long j, c_2 continuation);

    Object start(c_2 continuation);

    Object stop(c_2 continuation);

    public static final class DefaultImpls {
    }
}
