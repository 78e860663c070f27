package com.talvinex.hegemonlauncher.iconstyle;

import app.util.EnumEntriesFactory;

/**
 * $ENTRIES follows declaration order, so moving a constant changes its position.
 */
public enum CardMode {
    NORMAL,
    TRANSPARENT,
    GLASS;

    private static final u9.a_2 $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
