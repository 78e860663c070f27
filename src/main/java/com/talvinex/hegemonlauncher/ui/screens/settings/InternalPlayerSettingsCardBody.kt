/*
 * Draws the Autoplay card body and links its toggles into the TV focus graph. The visible toggles
 * form a vertical chain, and each toggle's DOWN target is whichever toggle comes next. When smart
 * autoplay is off, the chain is that toggle alone. When it is on, prefer resolution follows, then
 * prefer media server if hasMediaServer is true. The last toggle in the chain points DOWN to the
 * up-next toggle. Each toggle's LEFT rule returns to the settings menu row. Toggling calls the
 * matching setter on the view model, while the shown values come from the State parameters, so the
 * card redraws when they change.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.data.models.DiagnosticResult
import com.talvinex.hegemonlauncher.ui.components.SettingToggle
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.SmartAutoplayViewModel

/**
 * Shorter names for the view model's diagnostic state and for the result model, used in the
 * parameter list below.
 */
internal typealias SmartAutoplayDiagnosticState = SmartAutoplayViewModel.DiagnosticState
internal typealias SmartAutoplayDiagnosticResult = DiagnosticResult

/**
 * Smart autoplay toggle and, while it is on, the resolution and media-server preferences and the
 * device diagnostic status. The last toggle shown leads DOWN to the up-next smart detection toggle.
 */
@Composable
internal fun InternalPlayerSettingsCardBody(
    model: SmartAutoplayViewModel,
    areaId: String,
    menuIndex: Int,
    smartAutoplayEnabled: State<Boolean>,
    diagnosticState: State<SmartAutoplayDiagnosticState>,
    diagnosticResult: State<SmartAutoplayDiagnosticResult?>,
    hasMediaServer: State<Boolean>,
    preferResolutionOverQuality: State<Boolean>,
    preferMediaServer: State<Boolean>,
) {
    // Every toggle's LEFT goes here. For example, menuIndex 3 gives "app_settings_menu_item_3".
    val menuItem = "app_settings_menu_item_$menuIndex"
    // Whichever toggle is last in this card points DOWN to this id.
    val upNextToggle = "settings_up_next_smart_detection_toggle"
    Column(modifier = Modifier.padding(16.dp)) {
        Text(text = "Autoplay", color = Pal.textPrimary, style = MaterialTheme.typography.titleLarge)
        // Read once, so the toggle's checked state, its DOWN target and the branch below all agree
        // within one composition.
        val enabled = smartAutoplayEnabled.value
        SettingToggle(
            title = "Smart autoplay",
            isChecked = enabled,
            onCheckedChange = { model.setSmartAutoplayEnabled(it) },
            focusId = "smart_autoplay_toggle",
            areaId = areaId,
            navigationRules = mapOf(
                NavigationDirection.LEFT to menuItem,
                NavigationDirection.DOWN to if (enabled) "prefer_resolution_toggle" else upNextToggle,
            ),
        )
        // The preferences and status exist only while smart autoplay is on. That is why the DOWN
        // rule above changes with enabled.
        if (enabled) {
            // Running, Error and Success always give text. Idle falls back to the stored result
            // and gives null when there is none.
            val status = when (val state = diagnosticState.value) {
                SmartAutoplayViewModel.DiagnosticState.Running -> "Checking this device…"
                is SmartAutoplayViewModel.DiagnosticState.Error -> state.message
                is SmartAutoplayViewModel.DiagnosticState.Success -> state.result.formatSummary()
                SmartAutoplayViewModel.DiagnosticState.Idle -> diagnosticResult.value?.formatSummary()
            }
            // No status line is drawn for null. It is plain text, so no focus rule points at it.
            status?.let {
                Text(text = it, color = Pal.textSecondary, style = MaterialTheme.typography.bodySmall)
            }
            SettingToggle(
                title = "Prefer resolution over quality",
                isChecked = preferResolutionOverQuality.value,
                onCheckedChange = { model.setPreferResolutionOverQuality(it) },
                focusId = "prefer_resolution_toggle",
                areaId = areaId,
                navigationRules = mapOf(
                    NavigationDirection.LEFT to menuItem,
                    NavigationDirection.UP to "smart_autoplay_toggle",
                    NavigationDirection.DOWN to if (hasMediaServer.value) "prefer_media_server_toggle" else upNextToggle,
                ),
            )
            // Read both here and in the DOWN rule above, so prefer resolution points DOWN to this
            // row exactly when the row exists.
            if (hasMediaServer.value) {
                SettingToggle(
                    title = "Prefer media server",
                    isChecked = preferMediaServer.value,
                    onCheckedChange = { model.setPreferMediaServer(it) },
                    focusId = "prefer_media_server_toggle",
                    areaId = areaId,
                    navigationRules = mapOf(
                        NavigationDirection.LEFT to menuItem,
                        NavigationDirection.UP to "prefer_resolution_toggle",
                        NavigationDirection.DOWN to upNextToggle,
                    ),
                )
            }
        }
    }
}
