package com.talvinex.hegemonlauncher.sync.models;

import G6.G2_2;

import u9.a_2;

/**
 * Reordering constants changes ordinal() and the order $ENTRIES is built from.
 */
public enum ConflictResolution {
    TIMESTAMP_WINS,       // Último actualizado gana
    PRIORITY_BASED,
    LOCAL_PREFERRED,      // Preferir datos locales
    MANUAL_REQUIRED;      // Requerir resolución manual

    private static final a_2 $ENTRIES = G2_2.a(values());
}
