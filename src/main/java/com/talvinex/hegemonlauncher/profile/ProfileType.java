package com.talvinex.hegemonlauncher.profile;

import G6.G2_2;

import u9.a_2;

/**
 * Declaration order fixes ordinal(): NORMAL is 0, KIDS is 1.
 */
public enum ProfileType {
    NORMAL,
    KIDS;

    private static final a_2 ENTRIES = G2_2.a(values());
}
