/*
 * Applies one screensaver setting change by copying the current ScreensaverConfig with a single
 * field replaced, chosen by index, and handing the copy to updateSettings with the coroutine scope
 * and data store. The value arrives untyped and is cast to that field's type, so each caller must
 * pair its index with the matching value type or the cast throws ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.ImageStyle
import com.talvinex.hegemonlauncher.screensaver.Motion
import com.talvinex.hegemonlauncher.screensaver.ScreensaverConfig
import com.talvinex.hegemonlauncher.screensaver.Transition
import kotlinx.coroutines.CoroutineScope

class ScreensaverConfigUpdater(
    private val index: Int,
    private val onUpdate: CoroutineScope,
    private val dataStore: SettingsDataStore,
    private val configState: MutableState<ScreensaverConfig>,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val current = configState.value
        // Example: index 6 with value 3 yields a copy whose autoStopHours is 3, with all other
        // fields unchanged; any index outside 0..7 writes nightBrightness.
        val newConfig = when (index) {
            0 -> current.copy(showDate = value as Boolean)
            1 -> current.copy(maxBrightnessPercent = value as Int)
            2 -> current.copy(showClock = value as Boolean)
            3 -> current.copy(imageStyle = value as ImageStyle)
            4 -> current.copy(motion = value as Motion)
            5 -> current.copy(transition = value as Transition)
            6 -> current.copy(autoStopHours = value as Int)
            7 -> current.copy(nightPreset = value as Int)
            else -> current.copy(nightBrightness = value as Int)
        }
        updateSettings(onUpdate, dataStore, newConfig)
    }
}
