/*
 * Four card shape options; $ENTRIES keeps them in declaration order, POSTER first.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;


public enum CardType {
    POSTER,
    LANDSCAPE,
    CIRCLE,
    BANNER;

    private static final kotlin.enums.EnumEntries<CardType> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
