package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.focus.FocusIndicatorMode
import kotlinx.coroutines.launch

/**
 * Change handler for setting switches, sliders and pickers.
 *
 * [kind] selects which setting the value is saved to; the write runs in a
 * coroutine launched on [scope].
 */
class SettingsChangeHandler(
    val scope: kotlinx.coroutines.CoroutineScope,
    val store: com.talvinex.hegemonlauncher.data.SettingsDataStore,
    val kind: Int,
) : (Any?) -> Unit {
    /**
     * v must have the type its kind expects (Int, Boolean or String). A mismatched cast throws
     * before any write is launched.
     */
    override fun invoke(v: Any?) {
        when (kind) {
            0 -> {
                val intValue = v as Int
                // Each change launches its own coroutine. Nothing here orders or cancels writes
                // from earlier changes.
                scope.launch { store.applyGlassBlur(intValue) }
            }
            1 -> {
                val boolValue = v as Boolean
                scope.launch { store.applyGlassEnabled(boolValue) }
            }
            2 -> {
                val boolValue = v as Boolean
                scope.launch { store.applyGlassBorder(boolValue) }
            }
            3 -> {
                val intValue = v as Int
                scope.launch { store.applyIconStyle(intValue) }
            }
            4 -> {
                // The stored value and the in-memory flag are opposites: passing true saves the
                // simple border and sets isClassic to false.
                val useSimple = v as Boolean
                scope.launch { store.applyFlyingBorder(useSimple) }
                // Keep the in-memory flag in sync immediately, without waiting for the DataStore write.
                FocusIndicatorMode.isClassic = !useSimple
            }
            5 -> {
                val boolValue = v as Boolean
                scope.launch { store.applyGlassOpacity(boolValue) }
            }
            6 -> {
                val boolValue = v as Boolean
                scope.launch { store.applyInternalPlayer(boolValue) }
            }
            7 -> {
                val intValue = v as Int
                scope.launch { store.applyScreensaverDelay(intValue) }
            }
            else -> {
                // Any kind outside 0 to 7 saves the streaming provider, so the value must be a
                // String.
                val stringValue = v as String
                scope.launch { store.applyStreamingProvider(stringValue) }
            }
        }
    }
}
