/*
 * Renders one settings switch by handing its label, state, callback, focus id, focus area and
 * direction links straight to SettingToggle; the area defaults to the SIMKL settings area and the
 * links to none.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.components.SettingToggle
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

/** One SIMKL toggle row; toggleAutomationId is its focus id. */
@Composable
internal fun SimklSectionRow(
    label: String,
    checked: Boolean,
    onToggle: (Boolean) -> Unit,
    toggleAutomationId: String,
    areaId: String = "simkl_settings_area",
    navigationTargets: Map<NavigationDirection, String> = emptyMap(),
) {
    // No state or logic is added here, so what OK or a touch does comes from SettingToggle and the
    // caller's onToggle.
    SettingToggle(
        title = label,
        isChecked = checked,
        onCheckedChange = onToggle,
        focusId = toggleAutomationId,
        areaId = areaId,
        navigationRules = navigationTargets,
    )
}
