/*
 * Four card size options; $ENTRIES holds them in declaration order, LARGE first.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;


public enum CardSize {
    LARGE,
    MEDIUM,
    SMALL,
    TINY;

    private static final kotlin.enums.EnumEntries<CardSize> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
