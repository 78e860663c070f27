/*
 * Lists seven source levels in declared order: adaptive, layers, alpha, flat background, ML,
 * complex and none.
 */
package com.talvinex.hegemonlauncher.iconstyle;


public enum SourceLevel {
    ADAPTIVE,
    LAYERS,
    ALPHA,
    FLAT_BG,
    ML,
    COMPLEX,
    NONE;

    private static final kotlin.enums.EnumEntries<SourceLevel> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
