/*
 * Two profile kinds; ENTRIES lists them in declaration order, NORMAL then KIDS.
 */
package com.talvinex.hegemonlauncher.profile;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ProfileType {
    NORMAL,
    KIDS;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
