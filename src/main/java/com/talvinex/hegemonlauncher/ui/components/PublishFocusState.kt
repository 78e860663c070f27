/*
 * Copies the current focus value into the StateFlow; setting an equal value emits nothing to
 * collectors.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.MutableStateFlow

private fun publishFocusState(hasFocusFlow: MutableStateFlow<Boolean>, hasFocus: State<Boolean>) {
    hasFocusFlow.value = hasFocus.value
}
