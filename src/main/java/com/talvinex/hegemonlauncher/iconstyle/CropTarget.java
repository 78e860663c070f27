package com.talvinex.hegemonlauncher.iconstyle;

import app.util.EnumEntriesFactory;

/**
 * $ENTRIES keeps declaration order: LOGO comes first, CONTENT second.
 */
public enum CropTarget {
    LOGO,
    CONTENT;

    private static final u9.a_2 $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
