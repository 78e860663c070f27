package com.talvinex.hegemonlauncher.ui.components.movierow;

import G6.G2_2;

/**
 * Reordering constants changes ordinal() and the order of values() and $ENTRIES.
 */
public enum PresentationType {
    NORMAL,
    LARGE,
    INFO_CARD,
    POSTER_WITH_LANDSCAPE_VIEWPORT;

    private static final u9.a_2 $ENTRIES = G2_2.a(values());
}
