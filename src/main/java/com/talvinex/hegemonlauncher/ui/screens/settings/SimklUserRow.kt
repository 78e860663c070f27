/*
 * Lays out one row of the Simkl settings list. The user label takes the width left over, and a
 * control labelled with the logout string follows at its natural size. Its click calls
 * viewModel.disconnect(), and it joins TV focus navigation with the close and resync controls.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import H6.b
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel

@Composable
fun LazyItemScope.SimklUserRow(viewModel: SimklViewModel, username: State<String?>) {
    // CenterVertically keeps the label and the control centered on one line whatever their
    // heights.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null, blank or exactly "Unknown User" name shows the loading placeholder inside the
        // user label. For example, "   " and "Unknown User" both take the first branch, while "x"
        // yields user_label formatted with "x". The comparison is case-sensitive, so "unknown
        // user" is shown as a real name.
        val displayName = when {
            username.value.isNullOrBlank() || username.value == "Unknown User" ->
                stringResource(R.string.user_label, stringResource(R.string.simkl_loading_placeholder))
            else -> stringResource(R.string.user_label, username.value ?: "")
        }
        // weight(1f) gives the text all the width left after the control is measured, which pushes
        // the control to the row's end.
        Text(
            text = displayName,
            modifier = Modifier.weight(1f),
            color = Pal.textColor(),
            style = MaterialTheme.typography.bodyLarge
        )
        // Registers the "simkl_logout_button" focus id that guardLogoutFocus moves focus to. UP
        // and DOWN lead to the close and resync buttons. Focus stays on the button when it arrives,
        // and the position is tracked under the same id.
        b(
            onClick = { viewModel.disconnect() },
            modifier = Modifier
                .tvFocusable(
                    id = "simkl_logout_button",
                    area = "simkl_settings_area",
                    navigationTargets = mapOf(
                        NavigationDirection.UP to "simkl_dialog_close_button",
                        NavigationDirection.DOWN to "simkl_resync_button"
                    ),
                    onFocus = { },
                    shape = Shp.buttonShape()
                )
                .trackPosition("simkl_logout_button"),
        ) { Text(stringResource(R.string.logout)) }
    }
}
