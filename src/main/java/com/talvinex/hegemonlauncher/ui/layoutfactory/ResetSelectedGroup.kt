package com.talvinex.hegemonlauncher.ui.layoutfactory

import e0.c0_2

internal fun resetSelectedGroup(selectedGroup: c0_2) {
    // Index 0 selects the first group in the list.
    selectedGroup.value = Integer.valueOf(0);
}
