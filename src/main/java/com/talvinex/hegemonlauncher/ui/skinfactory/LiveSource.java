package com.talvinex.hegemonlauncher.ui.skinfactory;

import G6.G2_2;

/**
 * Declaration order fixes ordinal() and the order of values().
 */
enum LiveSource {
    DEVIANTART,
    PIXABAY;

    private static final u9.a_2 ENTRIES = G2_2.a(values());

    LiveSource() {
    }
}
