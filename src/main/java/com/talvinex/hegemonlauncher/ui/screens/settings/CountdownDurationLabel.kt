/*
 * Shows one countdown option as a localized seconds label, coloured with the accent when it equals
 * the stored duration and with the primary text colour otherwise; for example, option 10 is
 * accented while 10 is stored.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
fun RowScope.CountdownDurationLabel(
    seconds: Int,
    upNextCountdownDuration: State<Int>
) {
    Text(
        text = stringResource(R.string.settings_player_seconds_value, seconds),
        color = if (seconds == upNextCountdownDuration.value) Pal.accent else Pal.textPrimary
    )
}
