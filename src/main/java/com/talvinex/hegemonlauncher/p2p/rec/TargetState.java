/*
 * Delivery states for each recipient of a recommendation.
 */
package com.talvinex.hegemonlauncher.p2p.rec;


/** Starea unui destinatar al recomandării. */
public enum TargetState {
    /**
     * There are no explicit codes, so the ordinal follows declaration order.
     */
    PENDING,
    DELIVERED,
    SEEN,
    PRESENT_BY_OTHER;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
