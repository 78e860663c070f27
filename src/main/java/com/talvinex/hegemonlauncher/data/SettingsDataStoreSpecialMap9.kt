/*
 * Rebuilds a whole ScreensaverConfig from each preference snapshot and emits one config per
 * upstream snapshot. Each field comes from its own key when present. Otherwise it comes from a
 * default-constructed ScreensaverConfig, so the fallback values are defined only in that class.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import com.talvinex.hegemonlauncher.screensaver.ImageStyle
import com.talvinex.hegemonlauncher.screensaver.Motion
import com.talvinex.hegemonlauncher.screensaver.ScreensaverConfig
import com.talvinex.hegemonlauncher.screensaver.Transition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsDataStoreSpecialMap9(
    private val upstream: Flow<Preferences>,
    private val store: SettingsDataStore,
) : Flow<ScreensaverConfig> {
    override suspend fun collect(collector: FlowCollector<ScreensaverConfig>) {
        upstream.collect { preferences ->
            val d = ScreensaverConfig()
            val slideSeconds = preferences[SettingsDataStore.getScreensaverSlideSecondsKey()] ?: d.slideSeconds
            // Enum fields are stored by constant name. A missing key and a name matching no
            // constant exactly both give the default. For example, a stored name in different case
            // yields d.style.
            val style = preferences[SettingsDataStore.getScreensaverStyleKey()]
                ?.let { name -> ImageStyle.entries.firstOrNull { it.name == name } } ?: d.style
            val motion = preferences[SettingsDataStore.getScreensaverMotionKey()]
                ?.let { name -> Motion.entries.firstOrNull { it.name == name } } ?: d.motion
            val transition = preferences[SettingsDataStore.getScreensaverTransitionKey()]
                ?.let { name -> Transition.entries.firstOrNull { it.name == name } } ?: d.transition
            val showClock = preferences[SettingsDataStore.getScreensaverShowClockKey()] ?: d.showClock
            val showWeather = preferences[SettingsDataStore.getScreensaverShowWeatherKey()] ?: d.showWeather
            // The stored value becomes maxBrightnessPercent as it is. Any stored Int passes
            // through without a range check.
            val maxBrightness = preferences[SettingsDataStore.getScreensaverMaxBrightnessKey()] ?: d.maxBrightnessPercent
            val nightPreset = preferences[SettingsDataStore.getScreensaverNightPresetKey()] ?: d.nightPreset
            val autoStopHours = preferences[SettingsDataStore.getScreensaverAutoStopHoursKey()] ?: d.autoStopHours
            // Named arguments tie each local to its field, so reordering the constructor's
            // parameters cannot silently swap values of the same type.
            collector.emit(
                ScreensaverConfig(
                    slideSeconds = slideSeconds,
                    style = style,
                    motion = motion,
                    transition = transition,
                    showClock = showClock,
                    showWeather = showWeather,
                    maxBrightnessPercent = maxBrightness,
                    nightPreset = nightPreset,
                    autoStopHours = autoStopHours,
                ),
            )
        }
    }
}
