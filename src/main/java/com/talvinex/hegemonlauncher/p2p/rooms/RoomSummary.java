/*
 * Pairs a room state with the local role in it and exposes the room id through HexKt.bytesToHex.
 */
package com.talvinex.hegemonlauncher.p2p.rooms;

import com.talvinex.hegemonlauncher.p2p.crypto.HexKt;

public final class RoomSummary {
    private final RoomState state;
    private final RoomRole myRole;

    public RoomSummary(RoomState roomState, RoomRole roomRole) {
        this.state = roomState;
        this.myRole = roomRole;
    }

    public final RoomRole getMyRole() {
        return this.myRole;
    }

    public final RoomState getState() {
        return this.state;
    }

    /**
     * Only the room id of the state goes through the conversion, not the rest of the state.
     */
    public final String getStateHex() {
        return HexKt.bytesToHex(this.state.getRoomId());
    }
}
