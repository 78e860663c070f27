/*
 * Four storage backends; ENTRIES holds them in declaration order starting with ROOM_DB.
 */
package com.talvinex.hegemonlauncher.profile;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum StorageKind {
    ROOM_DB,
    DATASTORE,
    PREFS,
    FILES;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
