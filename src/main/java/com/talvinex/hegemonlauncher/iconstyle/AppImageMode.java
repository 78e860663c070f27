/*
 * Lists the two app image modes, each paired with the IconKind it uses: BANNERS with BANNER and
 * ICONS with ICON. getKind exposes that pairing.
 */
package com.talvinex.hegemonlauncher.iconstyle;


public enum AppImageMode {
    BANNERS(IconKind.BANNER),
    ICONS(IconKind.ICON);

    private static final kotlin.enums.EnumEntries<AppImageMode> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final IconKind kind;

    AppImageMode(IconKind iconKind) {
        this.kind = iconKind;
    }

    public final IconKind getKind() {
        return this.kind;
    }
}
