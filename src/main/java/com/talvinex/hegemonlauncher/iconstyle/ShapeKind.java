/*
 * Enumerates the three shapes: none, rounded and squircle.
 */
package com.talvinex.hegemonlauncher.iconstyle;


public enum ShapeKind {
    NONE,
    ROUNDED,
    SQUIRCLE;

    private static final kotlin.enums.EnumEntries<ShapeKind> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
