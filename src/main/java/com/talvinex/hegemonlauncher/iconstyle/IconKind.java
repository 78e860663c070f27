/*
 * Names the two icon kinds, icon and banner, each carrying the lowercase string tag returned by
 * getTag.
 */
package com.talvinex.hegemonlauncher.iconstyle;


public enum IconKind {
    ICON("icon"),
    BANNER("banner");

    private static final kotlin.enums.EnumEntries<IconKind> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String tag;

    IconKind(String tag) {
        this.tag = tag;
    }

    public final String getTag() {
        return this.tag;
    }
}
