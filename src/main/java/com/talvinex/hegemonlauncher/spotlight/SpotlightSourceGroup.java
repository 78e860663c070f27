/*
 * Sorts spotlight sources into four groups, each tied to the string resource id of its title.
 */
package com.talvinex.hegemonlauncher.spotlight;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.talvinex.hegemonlauncher.R;

public enum SpotlightSourceGroup {
    DEVICE(R.string.spotlight_group_device),
    DISCOVERY(R.string.spotlight_group_discovery),
    PERSONAL(R.string.spotlight_group_personal),
    RECOMMENDATIONS(R.string.spotlight_group_recommendations);
    
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * An Android R.string id, set for each constant through the constructor.
     */
    private final int titleResId;

    SpotlightSourceGroup(int titleResId) {
        this.titleResId = titleResId;
    }
}
