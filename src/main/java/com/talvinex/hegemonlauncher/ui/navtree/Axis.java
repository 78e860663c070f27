/*
 * Names the two movement axes that NavTreeKt.toAxis sorts navigation directions into.
 */
package com.talvinex.hegemonlauncher.ui.navtree;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Axis {
    VERTICAL,
    HORIZONTAL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    Axis() {
    }
}
