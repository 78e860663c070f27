/*
 * Checked exception that carries only a message.
 */
package com.talvinex.hegemonlauncher.p2p.sync;

public final class SyncProtocolException extends Exception {
    public SyncProtocolException(String message) {
        super(message);
    }
}
