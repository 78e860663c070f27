/*
 * Three idle stages in order, ACTIVE, DIMMED and HIDDEN, with $ENTRIES built from values().
 */
package com.talvinex.hegemonlauncher.ui.screens.simple;

import kotlin.enums.EnumEntriesKt;

public enum IdleStage {
    ACTIVE,
    DIMMED,
    HIDDEN;

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
