/*
 * Lists five HUD status values; $ENTRIES holds them in declaration order.
 */
package com.talvinex.hegemonlauncher.ui.player;

import kotlin.enums.EnumEntriesKt;

public enum HudStatus {
    CONNECTING, CONNECTED, MASTER_OFFLINE, ENDED, REJECTED;

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
