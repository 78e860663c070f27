/*
 * Holds one process-wide GlassConfig in snapshot state, so composables reading it recompose on
 * reassignment.
 */
package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object GlassConfigHolder {
    var current: GlassConfig by mutableStateOf(GlassConfig())
}
