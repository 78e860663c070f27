/*
 * Shows a settings row that reports whether a Fanart key is set. The row holds a 24dp logo, a
 * title and a status line, and adds a check mark when the key is present. Reading the State's
 * value in the body ties the row to that state, so it recomposes when the key changes. The key
 * itself is never shown; only its presence is.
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

/**
 * Null and "" both count as not configured. Any other string counts as configured, including one
 * made only of spaces, because isNotEmpty does not trim.
 */
@Composable
fun FanartKeyItem(fanartApiKey: State<String?>) {
    val typography = MaterialTheme.typography
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_fanart),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) gives the text column all the width left after the logo, the 16dp spacer and
        // the optional check icon. This pushes the check mark to the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                stringResource(R.string.fanart_tv),
                style = typography.headlineSmall,
                color = Pal.textPrimary
            )
            // `?.isNotEmpty() == true` turns a null key into false, so null shows the
            // not-configured text without throwing. For example, null and "" give not configured,
            // and "abc" gives configured.
            Text(
                if (fanartApiKey.value?.isNotEmpty() == true) stringResource(R.string.api_key_configured) else stringResource(R.string.api_key_not_configured),
                style = typography.bodyLarge,
                color = Pal.textPrimary.copy(alpha = 0.7f)
            )
        }
        // This uses the same test as the status line, so the check mark appears only with the
        // configured text.
        if (fanartApiKey.value?.isNotEmpty() == true) {
            Icon(
                Icons.Filled.Check,
                contentDescription = null,
                tint = Pal.accent
            )
        }
    }
}
