package com.talvinex.hegemonlauncher.ui.homelayout.spotlight;

import G6.G2_2;

import u9.a_2;

public enum SpotlightPlacement {
    INLINE,
    BACKDROP,
    SIDE,
    HIDDEN;

    /**
     * Built from values() in declared order. Reordering the constants changes this list and every
     * ordinal.
     */
    private static final a_2 $ENTRIES = G2_2.a(values());
}
