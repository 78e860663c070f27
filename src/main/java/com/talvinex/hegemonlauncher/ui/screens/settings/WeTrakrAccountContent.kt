/*
 * Renders the WeTrakr account row in settings, laid out the same way as the Simkl row: a logo, the
 * service name, a status line, and a check icon for a signed-in account. The authentication flag
 * and the user label are State objects read during composition, so changes to either one redraw
 * the row. The text and the icon are gated separately, so the two can show different statuses.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.skin.Pal
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.Icons

class WeTrakrAccountContent(
    private val weTrakrIsAuthenticated: State<Boolean>,
    private val weTrakrUserLabel: State<String?>
) {
    @Composable
    fun Content() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The logo has a null content description, so accessibility services skip it and the
            // name text below identifies the service.
            Image(
                painter = painterResource(id = R.drawable.logo_wetrakr),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )

            Spacer(modifier = Modifier.width(16.dp))

            // A weight of 1f stretches the text column over the remaining row width, so the check
            // icon, when present, sits at the far right.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The service name is hard-coded instead of coming from resources, so it stays the
                // same in every locale.
                Text(
                    text = "WeTrakr",
                    color = Pal.textPrimary,
                    style = MaterialTheme.typography.h6
                )

                // The user label is shown only when the account is signed in and the label is
                // non-null; a missing label while signed in shows the not-connected text instead.
                if (weTrakrIsAuthenticated.value && weTrakrUserLabel.value != null) {
                    Text(
                        text = stringResource(
                            R.string.connected_as,
                            weTrakrUserLabel.value ?: ""
                        ),
                        color = Pal.textPrimary.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.body2
                    )
                } else {
                    Text(
                        text = stringResource(R.string.not_connected),
                        color = Pal.textPrimary.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.body2
                    )
                }
            }

            // Only the authentication flag is checked here, so a signed-in account without a label
            // pairs this check icon with the not-connected message.
            if (weTrakrIsAuthenticated.value) {
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = null,
                    tint = Pal.accent
                )
            }
        }
    }
}
