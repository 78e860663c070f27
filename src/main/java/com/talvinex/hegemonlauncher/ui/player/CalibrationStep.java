/*
 * Three calibration stages in declared order: waiting for the first, waiting for the second, then
 * completed.
 */
package com.talvinex.hegemonlauncher.ui.player;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CalibrationStep {
    WAITING_FOR_FIRST,
    WAITING_FOR_SECOND,
    COMPLETED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    CalibrationStep() {
    }
}
