/*
 * Names four possible progress owners, three tracking services and LOCAL, with $ENTRIES caching
 * them.
 */
package com.talvinex.hegemonlauncher.sync;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ProgressOwner {
    TRAKT,
    SIMKL,
    WETRAKR,
    LOCAL;

    private static final EnumEntries<ProgressOwner> $ENTRIES = EnumEntriesKt.enumEntries(values());

    ProgressOwner() {
    }
}
