/*
 * Shows the SIMKL integration panel at full size with a close button stacked over its top-end
 * corner. The button joins the TV focus system under the simkl_dialog_area area. Its Down target
 * is recomputed from the view model's authentication flow, so it follows whichever action button
 * the panel shows. Clicking the button and selecting it through the focus system both call
 * onDismiss.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.IconButton
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusId
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * SIMKL settings content for the dialog: the settings panel and a close button
 * in the top-end corner.
 */
@Composable
fun SimklSettingsDialogContent(
    onDismiss: () -> Unit,
    simklViewModel: SimklViewModel,
    traktViewModel: TraktViewModel
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // Declared first in the Box, so the icon button declared after it is drawn on top wherever
        // they overlap.
        SimklIntegrationSettings(
            simklViewModel = simklViewModel,
            traktViewModel = traktViewModel,
            modifier = Modifier.padding(16.dp),
        )
        // Collected here so a login change recomposes the button and swaps its Down target; for
        // example, true routes Down to simkl_logout_button.
        val isAuthenticated by simklViewModel.isAuthenticated.collectAsState()
        // The id simkl_dialog_close_button appears in tvFocusId, tvFocusable and trackPosition,
        // and all three must be changed together.
        IconButton(
            onClick = onDismiss,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 8.dp, end = 16.dp)
                .tvFocusId("simkl_dialog_close_button")
                .tvFocusable(
                    focusId = "simkl_dialog_close_button",
                    areaId = "simkl_dialog_area",
                    // Down leads to whichever SIMKL action button is currently shown
                    navigationOverrides = mapOf(
                        NavigationDirection.DOWN to
                            if (isAuthenticated) "simkl_logout_button" else "simkl_device_auth_button",
                    ),
                    onSelect = { onDismiss() },
                    shape = Shp.button,
                )
                .trackPosition("simkl_dialog_close_button"),
        ) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
    }
}
