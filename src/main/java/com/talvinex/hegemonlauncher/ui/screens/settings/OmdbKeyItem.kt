/*
 * Shows a settings row that reports whether an OMDb key is set: a tinted movie icon, a title, a
 * status line and a check mark when configured. The row reads the key's value but never assigns
 * it. Reading the value ties the row to the state, so it updates when the key changes elsewhere.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * The state holds a non-null String, so the empty string is the only not-configured case.
 */
@Composable
fun OmdbKeyItem(omdbApiKeyState: MutableState<String>) {
    val typography = MaterialTheme.typography
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon with a tint recolors the drawable to the primary text color. The Fanart row uses
        // Image instead, which keeps the drawable's own colors.
        Icon(
            painter = painterResource(R.drawable.ic_movie),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Pal.textPrimary
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                stringResource(R.string.omdb_api),
                style = typography.headlineSmall,
                color = Pal.textPrimary
            )
            // For example, "" shows not configured, while " " shows configured because isNotEmpty
            // does not trim.
            Text(
                if (omdbApiKeyState.value.isNotEmpty()) stringResource(R.string.api_key_configured) else stringResource(R.string.api_key_not_configured),
                style = typography.bodyLarge,
                color = Pal.textPrimary.copy(alpha = 0.7f)
            )
        }
        // This repeats the status line's test, so the text and the check mark change together on
        // the same value.
        if (omdbApiKeyState.value.isNotEmpty()) {
            Icon(
                Icons.Filled.Check,
                contentDescription = null,
                tint = Pal.accent,
            )
        }
    }
}
