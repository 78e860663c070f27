package com.talvinex.hegemonlauncher.iconstyle;

import app.util.EnumEntriesFactory;

/**
 * $ENTRIES holds values() in declaration order, so reordering the constants reorders that list.
 */
public enum BackgroundMode {
    KEEP,
    REMOVE,
    SOLID,
    GRADIENT,
    BLUR,
    FROST,
    AUTO,
    GLASS;

    private static final u9.a_2 $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
