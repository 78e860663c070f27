/*
 * Holds one shared, observable target height in dp for the Spotlight shell, starting at NORMAL.
 * Compose code that reads targetHeight recomposes when a setter writes a new value. The named
 * setters pass a preset to setHeight, and currentHeight reads the same state back as a truncated
 * Int.
 */
package com.talvinex.hegemonlauncher.ui.state

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Центральний контролер для висоти Spotlight shell.
 */
object SpotlightDimensionController {
    private const val TAG = "SpotlightDimController"

    // Висоти у dp
    const val HIDDEN = 0
    const val COMPACT = 320
    const val NORMAL = 430
    const val EXPANDED = 1080

    private val _targetHeight = mutableStateOf(NORMAL.dp)
    val targetHeight: State<Dp> = _targetHeight

    /**
     * Встановити висоту напряму (raw API).
     */
    fun setHeight(height: Int, source: String) {
        // The comparison uses the truncated Int, so a request equal to the stored height writes
        // nothing and observers see no change. For example, a stored 430.dp and a request of 430
        // leave the state untouched.
        if (_targetHeight.value.value.toInt() != height) {
            _targetHeight.value = height.dp
        }
    }

    fun setNormalHeight(source: String) {
        setHeight(NORMAL, "normal:$source")
    }

    fun setCompactHeight(source: String) {
        setHeight(COMPACT, "compact:$source")
    }

    val currentHeight: Int
        get() = _targetHeight.value.value.toInt()

}
