/*
 * Lays out a padded, full-width row for the reset-database setting: a danger-tinted warning icon,
 * a title above a dimmed description, and an accent-tinted refresh icon at the far end. The
 * function takes no parameters and attaches no click handling of its own.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun ResetDatabaseSection() {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null here and on the refresh icon, so accessibility services treat
        // both icons as decorative.
        Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Pal.danger,
        )
        Spacer(Modifier.width(16.dp))
        // weight(1f) gives the text column all the width left after the icons and spacer, which
        // pushes the refresh icon to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.reset_database),
                color = Pal.textPrimary,
                style = MaterialTheme.typography.headlineSmall,
            )
            Text(
                text = stringResource(R.string.reset_database_description),
                color = Pal.textPrimary.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = null,
            tint = Pal.accent,
        )
    }
}
