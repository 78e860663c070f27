/*
 * Possible outcomes of ingesting an envelope.
 */
package com.talvinex.hegemonlauncher.p2p.rec;


/** Rezultatul acceptării unui envelope. */
public enum IngestOutcome {
    /**
     * None of these values has an explicit code. Reordering them changes ordinal().
     */
    STORED,
    DELIVERED,
    DUPLICATE,
    REJECTED,
    TOMBSTONED;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
