package com.talvinex.hegemonlauncher.iconstyle;

import app.util.EnumEntriesFactory;

/**
 * Each mode carries its IconKind: BANNERS maps to BANNER and ICONS maps to ICON.
 */
public enum AppImageMode {
    BANNERS(IconKind.BANNER),
    ICONS(IconKind.ICON);

    private static final u9.a_2 $ENTRIES = EnumEntriesFactory.entriesOf(values());
    private final IconKind kind;

    AppImageMode(IconKind iconKind) {
        this.kind = iconKind;
    }

    public final IconKind getKind() {
        return this.kind;
    }
}
