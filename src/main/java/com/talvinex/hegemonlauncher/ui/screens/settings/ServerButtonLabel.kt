/*
 * Renders the start or stop server label, choosing between them from isServerRunning each time it
 * composes.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R

/** Label of the button that starts or stops the server. */
class ServerButtonLabel(private val isServerRunning: State<Boolean>) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Running shows the stop text at 14 sp and stopped shows the start text at 16 sp; both
        // choices read the same State, and the weight is bold either way.
        Text(
            text = stringResource(
                if (isServerRunning.value) R.string.settings_player_stop_server
                else R.string.settings_player_start_server,
            ),
            fontSize = if (isServerRunning.value) 14.sp else 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
