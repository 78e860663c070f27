/*
 * Names the two crop targets: the logo or the content.
 */
package com.talvinex.hegemonlauncher.iconstyle;


public enum CropTarget {
    LOGO,
    CONTENT;

    private static final kotlin.enums.EnumEntries<CropTarget> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
