package com.talvinex.hegemonlauncher.ui.focus;

import G6.G2_2;

/**
 * Declaration order fixes each constant's ordinal.
 */
public enum NavigationDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT;

    private static final u9.a_2 $ENTRIES = G2_2.a(values());
}
