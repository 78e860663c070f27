package com.talvinex.hegemonlauncher.ui.screens.discover;

import G6.G2_2;

public enum RatingFilterType {
    QUALITY,
    RANGE;

    private static final u9.a_2 ENTRIES;

    static {
        // ENTRIES is set once, when the enum initializes, from values() in declaration order.
        ENTRIES = G2_2.a(values());
    }
}
