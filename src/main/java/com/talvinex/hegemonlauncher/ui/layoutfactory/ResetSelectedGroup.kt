/*
 * Resets selectedGroup to index 0, boxed so Number casts elsewhere accept it.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import androidx.compose.runtime.MutableState

internal fun resetSelectedGroup(selectedGroup: MutableState<Any?>) {
    selectedGroup.value = Integer.valueOf(0);
}
