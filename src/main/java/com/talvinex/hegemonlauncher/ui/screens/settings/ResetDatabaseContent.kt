/*
 * Lays out the reset-database confirmation: a warning icon, a title, a message and faded details
 * above a Cancel and a Confirm button. Both buttons join the reset_dialog_area focus area. Left
 * and right navigation rules link the two buttons, so the remote moves straight between them.
 * Choosing a button runs onDismiss or onConfirm through the TV focus system's activation, not
 * through the button's own click. Each button also tracks its position under the same id as its
 * focus id.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp

// ──────────────────────────────────────────────────────────────────────────
// ResetDatabaseContent — confirmation dialog body (Cancel / Confirm)
// ──────────────────────────────────────────────────────────────────────────

@Composable
internal fun ResetDatabaseContent(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // The 24 dp padding frames every child, and horizontal centring keeps the icon, the texts and
    // the button row on one axis.
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Decorative only: a null contentDescription makes accessibility services skip the icon,
        // so the texts below carry the meaning.
        Icon(
            imageVector = Icons.Filled.Warning,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = Pal.colorD,
        )
        // The gaps run 16, 16, 8 and 24 dp, so the details line sits closer to the message than
        // the other blocks do.
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.reset_database_confirm_title),
            color = Pal.colorG,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge,
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.reset_database_confirm_message),
            color = Pal.colorG,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Alpha 0.7 dims the details against the title and the message, which use the same colour
        // at full strength.
        Text(
            text = stringResource(R.string.reset_database_confirm_details),
            color = Pal.colorG.copy(alpha = 0.7f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Two 120 dp buttons plus the 16 dp gap take 256 dp of the full-width row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Activation is handled by the TV focus system, so the click itself does nothing
            Button(
                onClick = {},
                modifier =
                    Modifier
                        .width(120.dp)
                        .height(32.dp)
                        .let { mod ->
                            val goRight =
                                remember { mapOf(NavigationDirection.RIGHT to "reset_confirm_button") }
                            // The focus id and area id must match the ones that
                            // registerResetDialogArea registers and announceResetCancelFocus
                            // requests. Otherwise Cancel would not be the default or announced
                            // target. Using remember keeps one rules map across recompositions.
                            mod
                                .tvFocusable(
                                    focusId = "reset_cancel_button",
                                    areaId = "reset_dialog_area",
                                    navigationRules = goRight,
                                    onActivate = onDismiss,
                                    shape = Shp.shapeJ,
                                ).trackPosition("reset_cancel_button")
                        },
            ) { Text(text = stringResource(R.string.cancel)) }
            // Mirrors the Cancel button: its only rule, LEFT, leads back to Cancel, and its
            // onClick is likewise empty.
            Button(
                onClick = {},
                modifier =
                    Modifier
                        .width(120.dp)
                        .height(32.dp)
                        .let { mod ->
                            val goLeft =
                                remember { mapOf(NavigationDirection.LEFT to "reset_cancel_button") }
                            // The reset callback is wired to focus activation rather than to
                            // onClick.
                            mod
                                .tvFocusable(
                                    focusId = "reset_confirm_button",
                                    areaId = "reset_dialog_area",
                                    navigationRules = goLeft,
                                    onActivate = onConfirm,
                                    shape = Shp.shapeJ,
                                ).trackPosition("reset_confirm_button")
                        },
            ) {
                // The label comes from string resources, like every text in this dialog, so it
                // follows the device locale.
                Text(
                    text = stringResource(R.string.confirm),
                )
            }
        }
    }
}
