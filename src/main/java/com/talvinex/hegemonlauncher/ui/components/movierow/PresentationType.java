/*
 * Four presentation modes. MovieCardClickAction treats LARGE specially, sending focus to the
 * discover play button instead of calling the item callback.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;


public enum PresentationType {
    NORMAL,
    LARGE,
    INFO_CARD,
    POSTER_WITH_LANDSCAPE_VIEWPORT;

    private static final kotlin.enums.EnumEntries<PresentationType> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
