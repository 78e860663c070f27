/*
 * Sets the movement flag to whether any package is currently being moved.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState

fun updateMovementFlag(
    movement: MutableState<Boolean>,
    movingPackage: MutableState<String?>,
) {
    movement.value = movingPackage.value != null
}
