/*
 * Renders the sign-in choices: a description and two centred buttons, one starting the device-code
 * flow and one the standard login, both through viewModel.authManager. Each button reaches its
 * action twice, through Button's onClick and through tvFocusable's onActivate, so a tap and a
 * remote press do the same thing. For each button, syncNativeFocus, tvFocusable and trackPosition
 * take the same id, and the navigation rules link the buttons by those ids.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.syncNativeFocus
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

@Composable
internal fun LazyItemScope.DeviceAuthButtons(viewModel: TraktViewModel) {
    // Fills the width and centres its children, so each 0.8-width button leaves 10% of the width
    // free on either side.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Bottom padding of 16 dp plus the first button's 8 dp vertical padding gives 24 dp
        // between this text and that button.
        Text(
            text = stringResource(R.string.trakt_auth_description),
            color = Pal.colorG,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleSmall,
            modifier = Modifier.padding(bottom = 16.dp)
        )
        // Both lambdas call startDeviceCodeAuthentication; the first serves onClick, the second
        // the remote's activation.
        val onDeviceAuthClick: () -> Unit = { viewModel.authManager.startDeviceCodeAuthentication() }
        val onDeviceAuthToggleClick: () -> Unit = { viewModel.authManager.startDeviceCodeAuthentication() }
        // Focus id and position tracking both use "trakt_device_auth_button"; UP goes to
        // "trakt_login_button", DOWN to the standard login button below.
        Button(
            onClick = onDeviceAuthClick,
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .padding(vertical = 8.dp)
                .syncNativeFocus("trakt_device_auth_button")
                .tvFocusable(
                    focusId = "trakt_device_auth_button",
                    areaId = "trakt_settings_area",
                    priority = 0,
                    navigationRules = mapOf(NavigationDirection.UP to "trakt_login_button", NavigationDirection.DOWN to "trakt_auth_button"),
                    onActivate = onDeviceAuthToggleClick,
                    shape = Shp.shapeJ,
                )
                .trackPosition("trakt_device_auth_button"),
            content = { Text(stringResource(R.string.trakt_device_auth)) },
        )
        // UP leads to the device-auth button, DOWN to the dialog's Close below the page.
        val onAuthClick: () -> Unit = { viewModel.authManager.startAuthentication() }
        Button(
            onClick = onAuthClick,
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .padding(vertical = 8.dp)
                .syncNativeFocus("trakt_auth_button")
                .tvFocusable(
                    focusId = "trakt_auth_button",
                    areaId = "trakt_settings_area",
                    priority = 0,
                    navigationRules = mapOf(NavigationDirection.UP to "trakt_device_auth_button", NavigationDirection.DOWN to "trakt_dialog_close_button"),
                    onActivate = onAuthClick,
                    shape = Shp.shapeJ,
                )
                .trackPosition("trakt_auth_button"),
            content = { Text(stringResource(R.string.trakt_login)) },
        )
    }
}
