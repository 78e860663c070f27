/*
 * Sets the moving state to false, whatever its current value.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import androidx.compose.runtime.MutableState

internal fun resetMoving(moving: MutableState<Boolean>) {
    moving.value = false;
}
