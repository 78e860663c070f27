/*
 * Shows the global scrobble toggle as a single section row, with no description text below it.
 * Toggling passes the new value straight to setGlobalScrobbleEnabled.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel

@Composable
internal fun SimklGlobalScrobbleCardContent(
    viewModel: SimklViewModel,
    isGlobalScrobbleEnabled: State<Boolean>,
    navigationTargets: Map<com.talvinex.hegemonlauncher.ui.focus.NavigationDirection, String> = emptyMap(),
) {
    // Unlike the calendar and watch status rows, no areaId is given here. The focus links come
    // from the caller and default to an empty map.
    SimklSectionRow(
        label = stringResource(R.string.simkl_global_scrobble),
        checked = isGlobalScrobbleEnabled.value,
        onToggle = { viewModel.setGlobalScrobbleEnabled(it) },
        toggleAutomationId = "simkl_global_scrobble_toggle",
        navigationTargets = navigationTargets,
    )
}
