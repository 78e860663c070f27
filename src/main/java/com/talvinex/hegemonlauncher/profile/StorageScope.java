/*
 * Three storage scopes; ENTRIES keeps declaration order, PER_PROFILE first, SHARED_CACHE last.
 */
package com.talvinex.hegemonlauncher.profile;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum StorageScope {
    PER_PROFILE,
    GLOBAL,
    SHARED_CACHE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
