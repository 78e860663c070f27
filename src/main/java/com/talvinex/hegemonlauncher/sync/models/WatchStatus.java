/*
 * Three-step viewing progress for an item, from not started through in progress to fully watched.
 */
package com.talvinex.hegemonlauncher.sync.models;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum WatchStatus {
    NOT_STARTED,  // No iniciado
    IN_PROGRESS,  // En progreso
    WATCHED;      // Visto completamente

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
