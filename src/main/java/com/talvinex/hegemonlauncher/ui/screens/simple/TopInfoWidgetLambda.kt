package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

/**
 * Clock widget of the top bar. RIGHT moves focus to the settings item,
 * DOWN to [downTarget] when one is given.
 */
internal fun topInfoWidget(
    onWeatherClick: () -> Unit,
    clock: SimpleClockConfig,
    downTarget: String?,
    timeFormat24h: Boolean,
    backlight: Boolean,
): @Composable (Modifier) -> Unit = { modifier ->
    val intentions: Map<NavigationDirection, String> = buildMap {
        // RIGHT always targets the settings item. DOWN is added only when downTarget is non-null,
        // so without one the clock has no DOWN intention.
        put(NavigationDirection.RIGHT, "simple_settings")
        if (downTarget != null) {
            put(NavigationDirection.DOWN, downTarget)
        }
    }
    ClockWidget(
        clock,
        timeFormat24h,
        modifier,
        true,
        "simple_weather",
        "simple_launcher",
        intentions,
        onWeatherClick,
        backlight = backlight,
    )
}
