package com.talvinex.hegemonlauncher.profile;

import G6.G2_2;

import u9.a_2;

/**
 * Declaration order fixes ordinal(): ROOM_DB is 0 through FILES at 3.
 */
public enum StorageKind {
    ROOM_DB,
    DATASTORE,
    PREFS,
    FILES;

    private static final a_2 ENTRIES = G2_2.a(values());
}
