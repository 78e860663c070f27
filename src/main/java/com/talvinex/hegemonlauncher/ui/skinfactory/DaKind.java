/*
 * Two constants, STATIC and LIVE, with their entries cached once in a static field.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import kotlin.enums.EnumEntriesKt;

enum DaKind {
    STATIC,
    LIVE;

    private static final kotlin.enums.EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
