/*
 * Lays out the details of one stream as text: a title of up to two lines, the add-on it came from,
 * and a row with quality, size and, when present, the seeder count. The text column takes all the
 * width left in the row, which has 16 dp of padding around it. Colours come from the Pal palette
 * and text styles from the Material theme.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.data.addon.StreamItem
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Holds only the stream to show; Content reads its fields on each composition and keeps no state
 * of its own.
 */
private class StreamListItemContent(
    private val stream: StreamItem
) {
    @Composable
    fun Content() {
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 lets the column fill the width the row leaves, since the row has no
                // other child.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = stream.title,
                        color = Pal.textPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleLarge,
                        maxLines = 2
                    )
                    // Shows the add-on name after a fixed Source label, set 4 dp below the title.
                    Text(
                        text = "Source: ${stream.addonName}",
                        color = Pal.textSecondary,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                    // Metadata row with 12 dp between items, bullets included.
                    Row(
                        modifier = Modifier.padding(top = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Text(
                            text = stream.quality,
                            color = Pal.textPrimary,
                            fontWeight = FontWeight.Medium,
                            style = MaterialTheme.typography.bodySmall
                        )
                        // This bullet always shows; only the bullet before the seeder count is
                        // conditional.
                        Text(
                            text = "•",
                            color = Pal.textMuted,
                            style = MaterialTheme.typography.bodySmall
                        )
                        Text(
                            text = stream.size,
                            color = Pal.textTertiary,
                            style = MaterialTheme.typography.bodySmall
                        )
                        // The seeder count and its bullet appear only when the count is positive,
                        // so a zero or negative count leaves the row ending at size; for 42
                        // seeders the row reads quality • size • 🌱 42.
                        if (stream.seeders > 0) {
                            Text(
                                text = "•",
                                color = Pal.textMuted,
                                style = MaterialTheme.typography.bodySmall
                            )
                            Text(
                                text = "🌱 ${stream.seeders}",
                                color = Pal.textTertiary,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
            }
    }

}
