/*
 * Shows the About screen's update control as one focusable row whose label follows AppUpdater's
 * state flow. Activating the row calls AppUpdater.onPress, which moves that state forward, and the
 * row then recomposes with the new text. One focus id is used for the tvFocusable registration,
 * for position tracking and for both public accessors, so navigation rules elsewhere can target
 * this row.
 */
package com.talvinex.hegemonlauncher.update

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.buttonColor

/**
 * Changing this value changes the focus registration, trackPosition and both accessors together.
 */
private const val FOCUS_ID: String = "about_update_button"

/** Focus id of the update button. */
val AppUpdateFocusId: String = FOCUS_ID

/** Focus id of the update row, for the About screen's UP navigation. */
fun updateRowFocusId(): String? = FOCUS_ID

/**
 * Update row: one focusable button drives [AppUpdater]; its text mirrors the live
 * [AppUpdater.State] (check → checking → up to date / available → downloading → installing, or why it failed).
 *
 * @param areaId the focus area this row belongs to.
 * @param leftTarget focus id to jump to on ←.
 */
@Composable
fun AppUpdateRow(areaId: String?, leftTarget: String) {
    // Read during composition so the onActivate lambda can hand it to AppUpdater.onPress later.
    val context = LocalContext.current
    // collectAsState recomposes the row on each new AppUpdater.State, so the label stays current.
    val state = AppUpdater.state.collectAsState()
    // Kept across recompositions by remember; onFocusChanged sets it, and it only affects the
    // label colour.
    val focused = remember { mutableStateOf(false) }

    // Used as an expression, so each State subclass needs a branch. Available and Downloading fill
    // their format strings with the release's versionName or the download percent.
    val subtitle = when (val s = state.value) {
        is AppUpdater.State.Idle -> stringResource(R.string.update_check)
        is AppUpdater.State.Checking -> stringResource(R.string.update_checking)
        is AppUpdater.State.UpToDate -> stringResource(R.string.update_current)
        is AppUpdater.State.Available -> stringResource(R.string.update_available, s.release.versionName)
        is AppUpdater.State.Downloading -> stringResource(R.string.update_downloading, s.percent)
        is AppUpdater.State.Installing -> stringResource(R.string.update_installing)
        is AppUpdater.State.NeedsPermission -> stringResource(R.string.update_allow_installs)
        is AppUpdater.State.FailedNetwork -> stringResource(R.string.update_failed_network)
        is AppUpdater.State.FailedInstall -> stringResource(R.string.update_failed_install)
    }
    // A null areaId is registered as an empty area id. Left goes to leftTarget and down goes to a
    // fixed settings item id.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .heightIn(min = 48.dp)
            .tvFocusable(
                focusId = FOCUS_ID,
                areaId = areaId ?: "",
                navigationRules = mapOf(
                    NavigationDirection.LEFT to leftTarget,
                    NavigationDirection.DOWN to "app_settings_content_item_42",
                ),
                onFocusChanged = { focused.value = it },
                onActivate = { AppUpdater.onPress(context) },
                shape = Shp.button,
            )
            .trackPosition(FOCUS_ID),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The colour comes from buttonColor with the focus flag, so the label changes tint as
        // focus enters or leaves the row.
        Text(
            text = subtitle,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            color = buttonColor(focused.value),
            style = MaterialTheme.typography.titleSmall,
        )
    }
}
