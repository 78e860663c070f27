/*
 * Renders the internal player's web config settings card as a lazy list item: a title, a QR code
 * and server URL while the server runs, a start/stop button and a hint line. Every input is a
 * Compose State read through .value, so the card recomposes when the server status, QR bitmap, URL
 * or addon list changes. The button is wrapped in a TV-focusable Box with explicit LEFT, UP and
 * DOWN targets. Both focus activation and a click pass the negated running flag to the view model
 * extension at the bottom, which picks startServer or stopServer. When the running flag flips
 * while the button holds focus, a bring-into-view request keeps the button on screen as the
 * content above it appears or disappears.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.addon.StremioAddon
import com.talvinex.hegemonlauncher.ui.extensions.ensureVisibleOnFocus
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.surfaceColor
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinButton
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.viewmodel.InternalPlayerViewModel

/**
 * Holds read-only State handles rather than plain values, so reading them inside invoke subscribes
 * the composition to their changes; menuIndex is used only to build the LEFT focus target.
 */
class InternalPlayerItemContent(
        private val isServerRunning: State<Boolean>,
        private val currentFocusId: State<String?>,
        private val addons: State<List<StremioAddon>>,
        private val menuIndex: Int,
        private val viewModel: InternalPlayerViewModel,
        private val qrCodeBitmap: MutableState<Bitmap?>,
        private val serverUrl: State<String?>
) {
    /**
     * Passed as the area id of the server button's tvFocusable registration.
     */
    private val areaId = "internal_player_settings_area"
    /**
     * As an operator, invoke lets an instance be called with function syntax, e.g. content(scope),
     * from a lazy list's item block.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SkinCard(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                shape = Shp.card,
                color = surfaceColor(Pal.cardBackground),
                elevation = unlessFlat(1.dp)
        ) {
            Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
            ) {
                Text(
                        text =
                                stringResource(
                                        R.string.settings_player_web_config
                                ),
                        modifier = Modifier.padding(bottom = 12.dp),
                        color = Pal.textPrimary,
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
                )

                // Reading these values here subscribes this composable to changes in server
                // status, QR bitmap and URL.
                val serverRunning = isServerRunning.value
                val qrBitmap = qrCodeBitmap.value
                val url = serverUrl.value

                // The tvFocusable call below repeats this string as a literal, so both must stay
                // equal or the focus check in the effect never matches.
                val serverButtonId = "internal_player_server_button"

                // DOWN leads to the first addon toggle when there are addons.
                val previousToggleId =
                        if (addons.value.isNotEmpty()) {
                            "internal_player_toggle_0"
                        } else {
                            // With zero addons the DOWN target is the button's own id, so there is
                            // no lower control to move to.
                            serverButtonId
                        }

                // remember keeps one requester across recompositions, so the effect and the
                // bringIntoViewRequester modifier refer to the same object.
                val serverButtonBringIntoViewRequester = remember { BringIntoViewRequester() }
                // Keyed on serverRunning, so it runs on first composition and again on each flip;
                // the QR box, spacers and URL card above the button then appear or vanish and
                // shift it.
                LaunchedEffect(serverRunning) {
                    // The focus id is read when the effect runs, and the scroll happens only if
                    // the button is focused, so the list is not moved while the user is on another
                    // control.
                    if (currentFocusId.value == serverButtonId) {
                        serverButtonBringIntoViewRequester.bringIntoView()
                    }
                }

                Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The QR box shows only for a non-null bitmap and the URL card only for a
                    // non-null URL; running with neither still leaves two 12 dp spacers, 24 dp in
                    // all.
                    if (serverRunning) {
                        // QR code
                        if (qrBitmap != null) {
                            // Clip comes before background, so the Pal.textPrimary fill takes the
                            // card shape; the 12 dp padding leaves the image 200 − 2 × 12 = 176 dp
                            // square.
                            Box(
                                    contentAlignment = Alignment.Center,
                                    modifier =
                                            Modifier
                                                    .size(200.dp)
                                                    .clip(Shp.card)
                                                    .background(Pal.textPrimary, RectangleShape)
                                                    .padding(12.dp)
                            ) {
                                Image(
                                        bitmap = qrBitmap.asImageBitmap(),
                                        contentDescription = stringResource(R.string.settings_player_qr_code),
                                        modifier = Modifier.fillMaxSize()
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(12.dp))

                        // Server URL
                        url?.let { urlStr ->
                            SkinCard(
                                    modifier =
                                            Modifier
                                                    .fillMaxWidth(),
                                    shape = Shp.panel,
                                    color = surfaceColor(Pal.surface),
                                    elevation = unlessFlat(1.dp)
                            ) {
                                Text(
                                        text = urlStr,
                                        modifier = Modifier.padding(12.dp),
                                        color = Pal.textPrimary
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(12.dp))
                    }

                    // LEFT returns to this section's entry in the settings menu, e.g. menuIndex 3
                    // gives "app_settings_menu_item_3".
                    val navLeft =
                            "app_settings_menu_item_$menuIndex"
                    // UP goes to a fixed focus id, so it relies on a control registered under
                    // exactly this string.
                    val navUp =
                            "settings_up_next_position_dropdown"
                    val navDown = previousToggleId

                    // Focus is carried by this Box, not by the SkinButton: it attaches the
                    // bring-into-view requester, the on-focus visibility helper and the TV focus
                    // registration with its navigation rules.
                    Box(
                            contentAlignment = Alignment.Center,
                            modifier =
                                    Modifier
                                            .fillMaxWidth()
                                            .bringIntoViewRequester(serverButtonBringIntoViewRequester)
                                            .ensureVisibleOnFocus()
                                            .tvFocusable(
                                                    focusId = "internal_player_server_button",
                                                    areaId = areaId,
                                                    navigationRules =
                                                            mapOf(
                                                                    NavigationDirection.LEFT to
                                                                            navLeft,
                                                                    NavigationDirection.UP to navUp,
                                                                    NavigationDirection.DOWN to
                                                                            navDown,
                                                            ),
                                                    onActivate =
                                                            {
                                                                viewModel.setServerRunning(
                                                                        !isServerRunning.value
                                                                )
                                                            }
                                            )
                    ) {
                        // The click path repeats the focus activation, so pointer or touch input
                        // toggles the server the same way as the TV remote.
                        SkinButton(
                                onClick = {
                                    viewModel.setServerRunning(
                                            !isServerRunning.value
                                    )
                                },
                                modifier = Modifier.fillMaxWidth(),
                                elevation = ButtonDefaults.elevation(),
                                colors =
                                        ButtonDefaults.buttonColors(
                                                backgroundColor =
                                                        if (isServerRunning.value)
                                                                surfaceColor(Pal.primary)
                                                        else
                                                                Pal.buttonBackground,
                                                contentColor =
                                                        if (isServerRunning.value)
                                                                Pal.buttonPrimaryText
                                                        else
                                                                Pal.textPrimary
                                        )
                        ) {
                            Text(
                                    text =
                                            if (isServerRunning.value)
                                                    stringResource(
                                                            R.string.settings_player_server_stop
                                                    )
                                            else
                                                    stringResource(
                                                            R.string.settings_player_server_start
                                                    )
                            )
                        }
                    }

                    // While running the hint points at the QR code; while stopped it uses the
                    // open-web hint string.
                    Text(
                            text =
                                    if (isServerRunning.value)
                                            stringResource(
                                                    R.string.settings_player_server_scan_qr
                                            )
                                    else
                                            stringResource(
                                                    R.string.settings_player_server_open_web
                                            ),
                            modifier = Modifier.padding(top = 8.dp),
                            color = Pal.textSecondary,
                            style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}

/** Starts the web config server, or stops it when [running] is false. */
private fun InternalPlayerViewModel.setServerRunning(running: Boolean) {
    if (running) startServer() else stopServer()
}
