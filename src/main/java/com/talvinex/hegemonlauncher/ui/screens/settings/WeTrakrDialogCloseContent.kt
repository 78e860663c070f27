/*
 * Builds the dialog body: WeTrakrIntegrationSettings fills a Box, and a close button sits in the
 * Box's top-right corner. The button uses the focus id "wetrakr_dialog_close_button" in
 * "wetrakr_dialog_area", which registerWeTrakrDialogArea registers and
 * WeTrakrSettingsDialogDispose removes. Its DOWN focus target is worked out again on every
 * recomposition from the view model's isLoggedIn flow. onDismiss is passed straight to H6.b, and
 * it is also wrapped in a lambda that is passed to tvFocusable.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.components.position.trackElementPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusId
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel

/**
 * Holds the view model and the dismiss callback so that callers can run the dialog body as a
 * composable with no arguments.
 */
internal class WeTrakrDialogCloseContent(
    private val weTrakrViewModel: WeTrakrViewModel,
    private val onDismiss: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        val model = weTrakrViewModel
        Box(modifier = Modifier.fillMaxSize()) {
            WeTrakrIntegrationSettings(model, Modifier.padding(16.dp))
            // Collecting this as state means a login or logout recomposes this block, which
            // rebuilds the DOWN mapping below.
            val loggedIn = model.isLoggedIn.collectAsState()
            val modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 8.dp, end = 16.dp)
                .tvFocusId("wetrakr_dialog_close_button")
            val shape = Shp.buttonShape
            // Moving down from the close button goes to whichever auth button is currently shown
            val map = mapOf(
                NavigationDirection.DOWN to if (loggedIn.value) "wetrakr_logout_button" else "wetrakr_device_auth_button"
            )
            H6.b(
                onDismiss,
                modifier
                    .tvFocusable(
                        "wetrakr_dialog_close_button", "wetrakr_dialog_area", 0, map, null, false,
                        { onDismiss() }, null, null, false, null, shape, null, false,
                    )
                    .trackElementPosition("wetrakr_dialog_close_button"),
            ) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
        }
    }
}
