/*
 * Three player control modes: hidden, seek mode only, and the full set of controls.
 */
package com.talvinex.hegemonlauncher.ui.player;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ControlsState {
    HIDDEN,
    SEEK_MODE,
    FULL_CONTROLS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    ControlsState() {
    }
}
