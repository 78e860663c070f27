/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.talvinex.hegemonlauncher.p2p.rooms;

public final class RoomSyncException extends Exception {
    public RoomSyncException(String message) {
        super(message);
    }
}
