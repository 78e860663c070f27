/*
 * Two snap modes, CENTER declared before START.
 */
package com.talvinex.hegemonlauncher.pager;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum SnapMode {
    CENTER, START;

    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
