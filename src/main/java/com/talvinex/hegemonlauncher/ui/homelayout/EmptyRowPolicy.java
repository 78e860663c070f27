package com.talvinex.hegemonlauncher.ui.homelayout;

import G6.G2_2;

public enum EmptyRowPolicy {
    /**
     * Declaration order fixes ordinal() and values() order, so reorder with care.
     */
    SHOW_ALL,
    HIDE_NOT_READY;

    // Kotlin enum entries list.
    private static final u9.a_2 $ENTRIES = G2_2.a(values());
}
