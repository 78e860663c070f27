package com.talvinex.hegemonlauncher.profile;

import G6.G2_2;

import u9.a_2;

/**
 * Declaration order fixes ordinal(): PER_PROFILE 0, GLOBAL 1, SHARED_CACHE 2.
 */
public enum StorageScope {
    PER_PROFILE,
    GLOBAL,
    SHARED_CACHE;

    private static final a_2 ENTRIES = G2_2.a(values());
}
