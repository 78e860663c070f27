/*
 * Lists the room event kinds, each with a fixed integer code from 1 to 17 that follows declaration
 * order.
 */
package com.talvinex.hegemonlauncher.p2p.rooms;

import kotlin.enums.EnumEntries;

public enum RoomEventType {
    /**
     * Code equals ordinal plus one, for example CREATE has ordinal 0 and code 1, so reordering
     * constants changes ordinals but not codes.
     */
    CREATE(1), ADD(2), PROMOTE(3), DEMOTE(4), REMOVE(5), LEAVE(6), RENAME(7), REKEY(8), CLOSE(9),
    POST(10), RETRACT(11), SEEN(12), PARTY_SCHEDULE(13), PARTY_EDIT(14), PARTY_START(15), PARTY_RSVP(16), PARTY_EPISODE(17);

    private final int code;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(0);

    private RoomEventType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }
    }
}
