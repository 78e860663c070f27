/*
 * Three role constants declared from MEMBER through CREATOR, so compareTo orders them in that
 * sequence.
 */
package com.talvinex.hegemonlauncher.p2p.rooms;

import kotlin.enums.EnumEntries;

public enum RoomRole {
    MEMBER, ADMIN, CREATOR;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
