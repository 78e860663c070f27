/*
 * AutoCloseable connection exposing a public key and path info, plus receive and send calls taking
 * a continuation last.
 */
package com.talvinex.hegemonlauncher.p2p.transport;

import java.io.Serializable;

import kotlin.coroutines.Continuation;
import t9.c_2;

public interface PeerSession extends AutoCloseable {
    byte[] getPublicKey();

    PathInfo getPathInfo();

    Serializable receiveMessage(Continuation continuation);

    Object sendPayload(byte[] bArr, c_2 continuation);
}
