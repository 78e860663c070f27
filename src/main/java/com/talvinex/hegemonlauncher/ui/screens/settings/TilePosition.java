package com.talvinex.hegemonlauncher.ui.screens.settings;

import G6.G2_2;

public enum TilePosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT;

    /**
     * values() yields the constants in declaration order, so reordering them changes what is
     * passed here.
     */
    private static final u9.a_2 $ENTRIES = G2_2.a(values());
}
