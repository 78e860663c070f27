package com.talvinex.hegemonlauncher.p2p.rec;


/** Motivele de eșec ale unei operații. */
public enum OpFailure {
    /**
     * Declaration order fixes ordinals, so reordering changes their ordinal values.
     */
    DUPLICATE,
    QUOTA,
    INVALID,
    GAVE_UP;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
