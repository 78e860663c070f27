package com.talvinex.hegemonlauncher.pager;

import G6.G2_2;

import kotlin.enums.EnumEntries;

public enum SnapMode {
    /**
     * Only two modes: CENTER has ordinal 0 and START has ordinal 1.
     */
    CENTER, START;

    private static final /* synthetic */ EnumEntries $ENTRIES = G2_2.a(values());
}
