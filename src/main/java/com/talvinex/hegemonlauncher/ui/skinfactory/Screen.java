/*
 * Declares eight screen constants, from MENU through INBOX_ITEM, and caches their entries in
 * ENTRIES.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import kotlin.enums.EnumEntriesKt;

enum Screen {
    MENU,
    FILES,
    URL,
    EXPORT,
    SEND_SKIN,
    SEND_FRIEND,
    INBOX,
    INBOX_ITEM;

    private static final kotlin.enums.EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    Screen() {
    }
}
