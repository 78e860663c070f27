/*
 * Fills a box with the Trakt integration settings and overlays a close button at the top-end
 * corner. The close button is a TV focusable in the "trakt_dialog_area" area, and both its onClick
 * and its onSelect call onDismiss. Its DOWN navigation target is chosen from the authentication
 * state collected from traktViewModel, so focus always moves to whichever Trakt action button that
 * state implies. The settings content and the button share the Box, and the button is drawn later,
 * so it sits above the settings.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.position.trackElementPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusKey
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

@Composable
internal fun TraktSettingsDialogCloseContent(
    onDismiss: () -> Unit,
    simklViewModel: SimklViewModel,
    traktViewModel: TraktViewModel
) {
    androidx.compose.foundation.layout.Box(
        modifier = Modifier.fillMaxSize()
    ) {
        com.talvinex.hegemonlauncher.ui.screens.settings.TraktIntegrationSettings(
            simklViewModel = simklViewModel,
            traktViewModel = traktViewModel,
            modifier = Modifier.padding(16.dp)
        )
        // Collecting as state makes an auth change recompose this and rebuild the navigation map.
        // When true, DOWN leads to "trakt_logout_button"; when false, it leads to
        // "trakt_device_auth_button".
        val isAuthenticated by traktViewModel.isAuthenticated.collectAsState()
        // isTextInput = false marks the button as a plain action, and the padding keeps it clear
        // of the box's top and right edges.
        com.talvinex.hegemonlauncher.ui.components.ButtonWithRef(
            onClick = onDismiss,
            modifier = Modifier
                .align(androidx.compose.ui.Alignment.TopEnd)
                .padding(top = 8.dp, end = 16.dp)
                .tvFocusKey("trakt_dialog_close_button")
                .tvFocusable(
                    "trakt_dialog_close_button",
                    "trakt_dialog_area",
                    navigation = mapOf(
                        NavigationDirection.DOWN to if (isAuthenticated) "trakt_logout_button" else "trakt_device_auth_button"
                    ),
                    isTextInput = false,
                    onSelect = { onDismiss() },
                    shape = Shp.button
                )
                .trackElementPosition("trakt_dialog_close_button")
        ) {
            androidx.compose.material3.Text(stringResource(R.string.close))
        }
    }
}
