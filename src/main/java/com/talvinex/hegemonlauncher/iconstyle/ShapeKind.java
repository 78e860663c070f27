package com.talvinex.hegemonlauncher.iconstyle;

import app.util.EnumEntriesFactory;

/**
 * $ENTRIES mirrors declaration order: NONE, ROUNDED, SQUIRCLE.
 */
public enum ShapeKind {
    NONE,
    ROUNDED,
    SQUIRCLE;

    private static final u9.a_2 $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
