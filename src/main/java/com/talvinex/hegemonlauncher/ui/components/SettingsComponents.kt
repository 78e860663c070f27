/*
 * Composables for a settings screen: a switch row and a section header. The row's parent owns the
 * checked value and gets change requests two ways. A TV activation bumps a counter, and an effect
 * keyed on that counter calls onCheckedChange with the inverse of isChecked. Touching the Switch
 * passes its new value straight through. Disabled rows skip focus registration and position
 * tracking, so they cannot be reached or activated from the remote.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material.SwitchDefaults
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * A settings row with a title and a switch. When enabled, the row is focusable for TV
 * navigation and pressing A on it toggles the value.
 */
@Composable
fun SettingToggle(
    title: String,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    focusId: String = "setting_toggle_${title.hashCode()}",
    areaId: String = "spotlight_settings",
    navigationRules: Map<NavigationDirection, String> = emptyMap(),
    enabled: Boolean = true
) {
    // Set to true by the focus callback when the row gains focus, and only read by the Switch's
    // log line.
    val isFocused = remember { mutableStateOf(false) }
    // A counter instead of a boolean, so every press changes the effect key and triggers a toggle
    val switchTrigger = remember { mutableStateOf(0) }

    // On the first composition the counter is 0, so the guard stops a toggle at startup. A press
    // moves it from 0 to 1, the effect restarts and requests !isChecked from the current
    // composition.
    LaunchedEffect(switchTrigger.value) {
        if (switchTrigger.value > 0) {
            onCheckedChange(!isChecked)
        }
    }

    // Keyed on Unit, so it logs once when the row enters composition and not when isChecked or
    // other parameters change later.
    LaunchedEffect(Unit) {
        AppLogger.d(
            "SettingToggle",
            "title=$title, isChecked=$isChecked, focusId=$focusId, areaId=$areaId, navigationRules=$navigationRules"
        )
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (enabled) {
                    // Only an enabled row registers its focusId with the focus system and position
                    // tracker.
                    Modifier.tvFocusable(
                        focusId = focusId,
                        areaId = areaId,
                        navigationRules = navigationRules,
                        onFocusChanged = { focused ->
                            if (focused) isFocused.value = true
                        },
                        onActivate = { switchTrigger.value++ },
                        shape = Shp.rounded
                    ).trackPosition(focusId)
                } else Modifier
            )
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // A disabled title is drawn in the secondary color at 60% alpha instead of the foreground
        // color.
        Text(
            text = title,
            color = if (enabled) Pal.foreground else Pal.secondary.copy(alpha = 0.6f),
            modifier = Modifier.padding(start = 10.dp),
            style = MaterialTheme.typography.body1
        )

        // The row keeps no copy of the value, so the thumb moves only after the parent recomposes
        // with a new isChecked. When disabled, the null callback and enabled = false make the
        // switch ignore input.
        Switch(
            checked = isChecked,
            onCheckedChange = if (enabled) {
                { checked ->
                    AppLogger.d(
                        "SettingToggle",
                        "title=$title, isChecked=$isChecked, checked=$checked, focusId=$focusId, " +
                            "areaId=$areaId, navigationRules=$navigationRules, isFocused=${isFocused.value}"
                    )
                    onCheckedChange(checked)
                }
            } else null,
            enabled = enabled,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Pal.foreground,
                checkedTrackColor = SkinHolder.currentSkin.accentColor,
                uncheckedThumbColor = Pal.primary,
                uncheckedTrackColor = Pal.secondary
            )
        )
    }
}

/**
 * Header for a settings section.
 */
@Composable
fun SettingsHeader(title: String) {
    // Uses subtitle1, while row titles use body1, so headers stand apart from their rows.
    Text(
        text = title,
        color = Pal.foreground,
        modifier = Modifier.padding(vertical = 8.dp),
        style = MaterialTheme.typography.subtitle1
    )
}
