package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState

/** Setter of a remembered Boolean state, as the discover inputs' callbacks use it. */
internal fun setFlagValue(state: MutableState<Any?>, value: Boolean) {
    state.value = value
}
