package com.talvinex.hegemonlauncher.ui.skinfactory;

import G6.G2_2;

/**
 * Declaration order fixes each constant's ordinal and its position in entries.
 */
enum DaKind {
    STATIC,
    LIVE;

    private static final u9.a_2 entries = G2_2.a(values());
}
