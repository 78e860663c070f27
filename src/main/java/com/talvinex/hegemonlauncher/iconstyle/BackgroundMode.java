/*
 * Enumerates eight background options, such as keeping or removing the background, or a solid,
 * gradient, blur, frost or glass treatment.
 */
package com.talvinex.hegemonlauncher.iconstyle;


public enum BackgroundMode {
    KEEP,
    REMOVE,
    SOLID,
    GRADIENT,
    BLUR,
    FROST,
    AUTO,
    GLASS;

    private static final kotlin.enums.EnumEntries<BackgroundMode> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
