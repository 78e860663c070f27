package com.talvinex.hegemonlauncher.imagepreloader;

import G6.G2_2;

/**
 * Priority, s jakou preloader zpracovává požadavky.
 */
public enum PreloadPriority {
    /**
     * Declaration order is also ordinal order, so HIGH has ordinal 0.
     */
    HIGH,
    MEDIUM,
    LOW;

    private static final u9.a_2 $ENTRIES = G2_2.a(values());
}
