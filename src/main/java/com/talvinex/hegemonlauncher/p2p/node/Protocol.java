/*
 * Lists the protocols, each tied to a fixed one-byte identifier from 0x01 to 0x05.
 */
package com.talvinex.hegemonlauncher.p2p.node;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Identificatorul protocolului, transmis ca un singur octet.
 */
public enum Protocol {
    GROUP((byte) 0x01),
    FRIENDS((byte) 0x02),
    ROOMS((byte) 0x03),
    MAILBOX((byte) 0x04),
    WATCHPARTY((byte) 0x05);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(0);

    /**
     * The ids are distinct and start at 1, while ordinal starts at 0. Code that writes this byte
     * should use getId and not ordinal.
     */
    private final byte id;

    Protocol(byte id) {
        this.id = id;
    }

    public final byte getId() {
        return this.id;
    }

    public static final class Companion {
        public Companion(int i) {
            this();
        }

        private Companion() {
        }
    }
}
