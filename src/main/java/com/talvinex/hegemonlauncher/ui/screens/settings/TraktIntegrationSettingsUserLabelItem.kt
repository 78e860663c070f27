/*
 * Renders one lazy-list settings row with the Trakt username on the left and a logout button on
 * the right. The name is read from a caller-owned State on each composition, so the row recomposes
 * when that state changes. A null name is shown as an empty string. The button registers with the
 * TV focus system as trakt_logout_button inside trakt_settings_area, and both its click handler
 * and the onAction given to tvFocusable call viewModel.logout().
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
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
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Holds no Compose state of its own; the view model and the username State both come from the
 * caller, who decides when the name changes.
 */
class TraktIntegrationSettingsUserLabelItem(
    private val viewModel: TraktViewModel,
    private val usernameDelegate: State<String?>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // "Unknown User" is shown as a loading placeholder
            val txt = if (usernameDelegate.value == "Unknown User")
                // Both branches format R.string.user_label with a single argument, and here that
                // argument is another resource string rather than the raw sentinel text; a null
                // username takes the else branch and is formatted with an empty string.
                stringResource(R.string.user_label, stringResource(R.string.trakt_loading_placeholder))
            else
                stringResource(R.string.user_label, usernameDelegate.value ?: "")
            // weight(1f) gives the label all width the button does not need, which pushes the
            // button to the row's end.
            Text(
                text = txt,
                modifier = Modifier.weight(1f),
                color = Pal.textPrimary,
                style = MaterialTheme.typography.titleSmall
            )
            // Keyed on viewModel, so the same lambda instance is reused across recompositions
            // until a different view model is passed in.
            val onAction = remember(viewModel) {
                { viewModel.logout() }
            }
            val shape = Shp.button
            // Focus neighbours: UP leads to the dialog's close button and DOWN to
            // trakt_resync_button, whose own UP rule points back at trakt_logout_button.
            val items = mapOf(
                NavigationDirection.UP to "trakt_dialog_close_button",
                NavigationDirection.DOWN to "trakt_resync_button"
            )
            val onLogout = remember(viewModel) {
                { viewModel.logout() }
            }
            // onClick handles a direct click; the tvFocusable onAction handles activation through
            // the focus system, and both end in logout.
            Button(
                onClick = onAction,
                modifier = Modifier
                    .tvFocusable(
                        "trakt_logout_button",
                        "trakt_settings_area",
                        upItems = items,
                        onAction = onLogout,
                        shape = shape
                    )
                    .trackPosition("trakt_logout_button")
            ) {
                Text(text = stringResource(R.string.trakt_logout))
            }
        }
    }
}
