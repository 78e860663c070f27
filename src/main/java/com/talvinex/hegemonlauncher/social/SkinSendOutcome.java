/*
 * Enumerates six results of sending a skin, with $ENTRIES caching them as Kotlin EnumEntries.
 */
package com.talvinex.hegemonlauncher.social;


public enum SkinSendOutcome {
    SENT,
    ALREADY_SENT,
    QUOTA,
    TOO_LARGE,
    NO_SUCH_SKIN,
    FAILED;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    SkinSendOutcome() {
    }
}
