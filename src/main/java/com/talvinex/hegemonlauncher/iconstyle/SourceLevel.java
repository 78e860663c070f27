package com.talvinex.hegemonlauncher.iconstyle;

import app.util.EnumEntriesFactory;

/**
 * $ENTRIES follows declaration order, from ADAPTIVE to NONE.
 */
public enum SourceLevel {
    ADAPTIVE,
    LAYERS,
    ALPHA,
    FLAT_BG,
    ML,
    COMPLEX,
    NONE;

    private static final u9.a_2 $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
