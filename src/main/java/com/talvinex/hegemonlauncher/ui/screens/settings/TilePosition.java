/*
 * The four corners a tile can take. $ENTRIES holds all four values in the order they are declared.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import kotlin.enums.EnumEntriesKt;

public enum TilePosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT;

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
