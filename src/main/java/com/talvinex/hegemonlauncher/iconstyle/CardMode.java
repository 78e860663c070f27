/*
 * Enumerates the three card looks: normal, transparent and glass.
 */
package com.talvinex.hegemonlauncher.iconstyle;


public enum CardMode {
    NORMAL,
    TRANSPARENT,
    GLASS;

    private static final kotlin.enums.EnumEntries<CardMode> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
