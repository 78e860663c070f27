/*
 * Four confidence grades declared from PERFECT to POOR, each holding a display label, for example
 * "Possible" for POSSIBLE; values() returns them in that order.
 */
package com.talvinex.hegemonlauncher.util;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConfidenceLevel {
    PERFECT("Perfect"),
    GOOD("Good"),
    POSSIBLE("Possible"),
    POOR("Poor");

    private static final EnumEntries<ConfidenceLevel> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String displayText;

    ConfidenceLevel(String displayText) {
        this.displayText = displayText;
    }
}
