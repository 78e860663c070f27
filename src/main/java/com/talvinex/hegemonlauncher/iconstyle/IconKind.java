package com.talvinex.hegemonlauncher.iconstyle;

import app.util.EnumEntriesFactory;

/**
 * Each kind carries a lowercase tag, "icon" or "banner", returned unchanged by getTag.
 */
public enum IconKind {
    ICON("icon"),
    BANNER("banner");

    private static final u9.a_2 $ENTRIES = EnumEntriesFactory.entriesOf(values());
    private final String tag;

    IconKind(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return this.tag;
    }
}
