/*
 * Immutable pair of counts, events added and keys accepted, fixed at construction.
 */
package com.talvinex.hegemonlauncher.p2p.rooms;

public final class RoomSyncResult {
    private final int eventsAdded;
    private final int keysAccepted;

    public RoomSyncResult(int eventsAdded, int keysAccepted) {
        this.eventsAdded = eventsAdded;
        this.keysAccepted = keysAccepted;
    }
}
