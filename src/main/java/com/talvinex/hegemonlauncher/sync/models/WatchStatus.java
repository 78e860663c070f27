package com.talvinex.hegemonlauncher.sync.models;

import G6.G2_2;

import u9.a_2;

/**
 * Constant order runs from not started to fully watched; ordinal() follows it.
 */
public enum WatchStatus {
    NOT_STARTED,  // No iniciado
    IN_PROGRESS,  // En progreso
    WATCHED;      // Visto completamente

    private static final a_2 $ENTRIES = G2_2.a(values());
}
