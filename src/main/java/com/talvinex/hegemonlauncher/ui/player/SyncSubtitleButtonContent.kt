/*
 * Draws the inside of the Sync Subtitles button. It shows a centred row with a Tune icon and a
 * bold label, both tinted with contentColor. When enabled is false, a small grey line under the
 * row shows the unavailable message. Nothing in this class handles clicks; enabled only decides
 * whether that hint line appears.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R

/** Card content of the Sync Subtitles button; shows a hint when syncing is unavailable. */
internal class SyncSubtitleButtonContent(
    private val contentColor: Color,
    private val enabled: Boolean,
) {
    /**
     * Receives the ColumnScope of its container but places its own Column, which fills the full
     * width so that centring applies across the whole card.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            modifier =
            Modifier.fillMaxWidth(1f)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon and label sit side by side, centred horizontally and aligned on their
            // vertical centres.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Filled.Tune,
                    contentDescription = "Sync Subtitles",
                    modifier = Modifier.size(24.dp),
                    tint = contentColor,
                )
                // A 12dp gap separates the icon from the label text.
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = stringResource(R.string.subtitle_sync_label),
                    color = contentColor,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // The hint appears only when syncing is unavailable. The 4dp spacer keeps it just
            // below the label row.
            if (!enabled) {
                Spacer(modifier = Modifier.height(4.dp))
                // The hint uses a fixed grey rather than contentColor, so it looks the same
                // whatever tint the button is given.
                Text(
                    text = stringResource(R.string.subtitle_sync_unavailable),
                    color = Color(0xFF888888),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
