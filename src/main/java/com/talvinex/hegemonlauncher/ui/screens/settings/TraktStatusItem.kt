/*
 * Shows the Trakt connection row: a logo, a title, a status line built from two states, and a
 * check mark. The status line names the user only when the account is authenticated and a username
 * exists; otherwise it reads not connected. The check mark depends on the authentication flag
 * alone. Because of this, an authenticated account with a null username shows the not-connected
 * text next to a check mark. Both states are read in the body, so a change in either one
 * recomposes the row.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.Image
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
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
fun TraktStatusItem(isAuthenticated: State<Boolean>, username: State<String?>) {
    val typography = MaterialTheme.typography
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_trakt),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                stringResource(R.string.trakt_tv),
                style = typography.headlineSmall,
                color = Pal.textPrimary
            )
            // Both conditions must hold. If the account is unauthenticated, or authenticated with
            // a null username, this falls through to the not-connected text.
            if (isAuthenticated.value && username.value != null) {
                // "Unknown User" means the profile has not been loaded yet
                Text(
                    if (username.value == "Unknown User") stringResource(R.string.connected_as, "Loading...") else stringResource(R.string.connected_as, username.value ?: ""),
                    style = typography.bodyLarge,
                    color = Pal.textPrimary.copy(alpha = 0.7f)
                )
            } else {
                Text(
                    stringResource(R.string.not_connected),
                    style = typography.bodyLarge,
                    color = Pal.textPrimary.copy(alpha = 0.7f)
                )
            }
        }
        // The check mark ignores the username, so it shows while the status line still reads
        // "Loading..." for the placeholder name.
        if (isAuthenticated.value) {
            Icon(
                Icons.Filled.Check,
                contentDescription = null,
                tint = Pal.accent,
            )
        }
    }
}
