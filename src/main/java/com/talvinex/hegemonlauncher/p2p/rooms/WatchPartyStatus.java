package com.talvinex.hegemonlauncher.p2p.rooms;

import G6.G2_2;
import kotlin.enums.EnumEntries;

public enum WatchPartyStatus {
    /**
     * Only two states: SCHEDULED has ordinal 0 and STARTED has ordinal 1.
     */
    SCHEDULED, STARTED;

    private static final /* synthetic */ EnumEntries $ENTRIES = G2_2.a(values());
}
