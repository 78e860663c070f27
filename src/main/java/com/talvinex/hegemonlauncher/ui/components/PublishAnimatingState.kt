/*
 * Copies the current isAnimating value into the StateFlow; collectors are notified only when the
 * value actually changes.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.MutableStateFlow

private fun publishAnimatingState(isAnimatingFlow: MutableStateFlow<Boolean>, isAnimating: MutableState<Boolean>) {
    isAnimatingFlow.value = isAnimating.value
}
