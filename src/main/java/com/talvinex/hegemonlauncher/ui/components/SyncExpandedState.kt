/*
 * Copies the expand flag into isExpanded when a state is given; a null state leaves isExpanded
 * unchanged.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private fun syncExpandedState(
    shouldExpandSpotlight: State<Boolean>?,
    isExpanded: MutableState<Boolean>
) {
    shouldExpandSpotlight?.let { isExpanded.value = it.value }
}
