package com.talvinex.hegemonlauncher.iconstyle;

import app.util.EnumEntriesFactory;

/**
 * $ENTRIES is built from values(), so it follows declaration order.
 */
public enum FilterMode {
    MONO,
    GRAYSCALE,
    DUOTONE,
    TINT,
    TONE;

    private static final u9.a_2 $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
