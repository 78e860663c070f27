/*
 * Four frame classes: black, credits-like, ordinary image, or no data available.
 */
package com.talvinex.hegemonlauncher.ui.player;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FrameKind {
    BLACK,
    CREDITS_LIKE,
    IMAGE,
    NO_DATA;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    FrameKind() {
    }
}
