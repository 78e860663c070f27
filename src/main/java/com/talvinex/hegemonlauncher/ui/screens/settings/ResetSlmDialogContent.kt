/*
 * Lays out the body of the reset SLM confirmation: a warning icon, a title, a message and dimmed
 * details, stacked and centred above a row with Cancel and OK buttons. Both buttons join the TV
 * focus system under "reset_slm_dialog_area". Their ids must match the ones the focus helpers
 * register and request. Navigation rules link the two buttons to each other, and activating a
 * button through the focus modifier calls onDismiss or onConfirm. The composable only reports the
 * choice, and the caller decides what closing or resetting means.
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

/**
 * Stateless. Everything shown comes from string resources and from the skin's Pal colours and Shp
 * shapes.
 */
@Composable
private fun ResetSlmDialogContent(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is decorative, so contentDescription is null and accessibility services skip
        // it.
        Icon(
            imageVector = Icons.Filled.Warning,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = Pal.iconTint
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.reset_slm_confirm_title),
            color = Pal.textColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.reset_slm_confirm_message),
            color = Pal.textColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleSmall
        )
        Spacer(modifier = Modifier.height(8.dp))
        // An alpha of 0.7 dims the details against the main message while keeping the same base
        // colour.
        Text(
            text = stringResource(R.string.reset_slm_confirm_details),
            color = Pal.textColor.copy(alpha = 0.7f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Each button is 120 dp wide with 16 dp between them. Because spacedBy aligns to the
        // start, the pair sits at the left of the full-width row rather than centred.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Clicks are handled by the focus modifier; the button's own onClick does nothing
            Button(
                onClick = {},
                modifier = Modifier
                    .width(120.dp)
                    .height(32.dp)
                    .tvFocusable(
                        "reset_slm_cancel_button",
                        "reset_slm_dialog_area",
                        navigationRules = mapOf(NavigationDirection.RIGHT to "reset_slm_confirm_button"),
                        onActivate = { onDismiss() },
                        shape = Shp.button
                    )
                    .trackPosition("reset_slm_cancel_button")
            ) {
                // This uses the platform's stock cancel label, not an app string.
                Text(text = stringResource(android.R.string.cancel))
            }
            // The navigation rules form a closed pair: RIGHT from Cancel reaches OK, and LEFT from
            // OK returns to Cancel.
            Button(
                onClick = {},
                modifier = Modifier
                    .width(120.dp)
                    .height(32.dp)
                    .tvFocusable(
                        "reset_slm_confirm_button",
                        "reset_slm_dialog_area",
                        navigationRules = mapOf(NavigationDirection.LEFT to "reset_slm_cancel_button"),
                        onActivate = { onConfirm() },
                        shape = Shp.button
                    )
                    .trackPosition("reset_slm_confirm_button")
            ) {
                // Activating OK calls onConfirm, and the caller performs the reset.
                Text(text = stringResource(android.R.string.ok))
            }
        }
    }
}
