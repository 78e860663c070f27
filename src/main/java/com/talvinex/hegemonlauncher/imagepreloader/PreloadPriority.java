package com.talvinex.hegemonlauncher.imagepreloader;


/**
 * Priority, s jakou preloader zpracovává požadavky.
 */
public enum PreloadPriority {
    /**
     * Declaration order is also ordinal order, so HIGH has ordinal 0.
     */
    HIGH,
    MEDIUM,
    LOW;

    private static final kotlin.enums.EnumEntries<PreloadPriority> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
