/*
 * Four spotlight placements, INLINE, BACKDROP, SIDE and HIDDEN, with $ENTRIES holding them in
 * declaration order.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.spotlight;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum SpotlightPlacement {
    INLINE,
    BACKDROP,
    SIDE,
    HIDDEN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
