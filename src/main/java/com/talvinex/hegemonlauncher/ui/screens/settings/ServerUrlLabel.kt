/*
 * Displays a fixed server URL string as link-coloured text; the URL is captured at construction,
 * so a new address needs a new instance.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** Shows the server's [url]. */
class ServerUrlLabel(private val url: String) {
    @Composable
    operator fun invoke() {
        // The 12 dp padding applies on every side of the text.
        Text(
            text = url,
            modifier = Modifier.padding(12.dp),
            color = Pal.link,
            style = MaterialTheme.typography.i.copy(fontWeight = h1.x_2.A),
        )
    }
}
