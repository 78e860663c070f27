package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import java.time.ZoneId

/**
 * Clock options opened from the drawer's time tile: 12/24-hour format, seconds, and the time zone
 * ("default" follows the device). OK on a row changes it; Back closes the overlay.
 */
@Composable
fun TimeSettingsOverlay(
    visible: Boolean,
    use24Hour: Boolean,
    timeZoneId: String,
    showSeconds: Boolean,
    onUse24HourChange: (Boolean) -> Unit,
    onTimeZoneChange: (String) -> Unit,
    onShowSecondsChange: (Boolean) -> Unit,
    onDismiss: () -> Unit,
) {
    if (!visible) return
    // "default" first, then every zone id in alphabetical order.
    val zones = remember { listOf("default") + ZoneId.getAvailableZoneIds().sorted() }
    LaunchedEffect(Unit) { TVFocusManager.getInstance().requestFocus("time_settings_format") }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f))
            .onKeyEvent { event ->
                if (event.key == Key.Back && event.type == KeyEventType.KeyUp) {
                    onDismiss()
                    true
                } else false
            },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.width(420.dp).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = if (use24Hour) "24h" else "12h",
                color = Pal.textPrimary,
                modifier = Modifier.tvFocusable(
                    "time_settings_format", "time_settings_area", 1,
                    mapOf(NavigationDirection.DOWN to "time_settings_seconds"),
                    onActivate = { onUse24HourChange(!use24Hour) }
                )
            )
            Text(
                text = (if (showSeconds) "[x] " else "[ ] ") + ":ss",
                color = Pal.textPrimary,
                modifier = Modifier.tvFocusable(
                    "time_settings_seconds", "time_settings_area", 0,
                    mapOf(NavigationDirection.UP to "time_settings_format", NavigationDirection.DOWN to "time_settings_zone"),
                    onActivate = { onShowSecondsChange(!showSeconds) }
                )
            )
            // OK moves to the next zone; after the last one it wraps to "default".
            Text(
                text = timeZoneId,
                color = Pal.textPrimary,
                modifier = Modifier.tvFocusable(
                    "time_settings_zone", "time_settings_area", 0,
                    mapOf(NavigationDirection.UP to "time_settings_seconds"),
                    onActivate = { onTimeZoneChange(zones[(zones.indexOf(timeZoneId) + 1) % zones.size]) }
                )
            )
        }
    }
}
