/*
 * Four item display shapes, with $ENTRIES wrapping values() as EnumEntries.
 */
package com.talvinex.hegemonlauncher.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ItemDisplayType {
    POSTER, LANDSCAPE, BANNER, CIRCLE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
