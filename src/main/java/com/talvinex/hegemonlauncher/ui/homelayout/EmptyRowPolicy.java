/*
 * Two policy values, SHOW_ALL and HIDE_NOT_READY, with entries kept in declaration order.
 */
package com.talvinex.hegemonlauncher.ui.homelayout;

import kotlin.enums.EnumEntriesKt;

public enum EmptyRowPolicy {
    SHOW_ALL,
    HIDE_NOT_READY;

    // Kotlin enum entries list.
    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
