package com.talvinex.hegemonlauncher.sync.models;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Reordering constants changes ordinal() and the order $ENTRIES is built from.
 */
public enum ConflictResolution {
    TIMESTAMP_WINS,       // Último actualizado gana
    PRIORITY_BASED,
    LOCAL_PREFERRED,      // Preferir datos locales
    MANUAL_REQUIRED;      // Requerir resolución manual

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
