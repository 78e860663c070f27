package com.talvinex.hegemonlauncher.ui.skinfactory;

import G6.G2_2;

/**
 * Declaration order fixes ordinal() and the order of values().
 */
enum WpScreen {
    SOURCES,
    DA_TYPE,
    DA_CATEGORIES,
    DA_GRID;

    private static final u9.a_2 ENTRIES = G2_2.a(values());

    WpScreen() {
    }
}
