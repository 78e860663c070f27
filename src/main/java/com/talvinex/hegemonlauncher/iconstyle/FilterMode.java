/*
 * Enumerates the five colour filters: mono, grayscale, duotone, tint and tone.
 */
package com.talvinex.hegemonlauncher.iconstyle;


public enum FilterMode {
    MONO,
    GRAYSCALE,
    DUOTONE,
    TINT,
    TONE;

    private static final kotlin.enums.EnumEntries<FilterMode> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
