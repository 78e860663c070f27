package com.talvinex.hegemonlauncher.sync;

import G6.G2_2;

import u9.EnumEntries;

/**
 * Declaration order fixes ordinal(); inserting or reordering constants shifts those values.
 */
public enum ProgressOwner {
    TRAKT,
    SIMKL,
    WETRAKR,
    LOCAL;

    private static final EnumEntries<ProgressOwner> $ENTRIES = G2_2.a(values());

    ProgressOwner() {
    }
}
