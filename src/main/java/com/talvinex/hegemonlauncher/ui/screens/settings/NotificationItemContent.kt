/*
 * Draws one notification row: a text column with the title, up to two lines of body text and the
 * time, followed by a 16 dp close icon. Every colour switches on one shared focus flag held in a
 * MutableState. When the owner of that state flips it on focus changes, the whole row restyles on
 * recomposition.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Row content of a notification: title, content and time, followed by a dismiss icon.
 */
internal class NotificationItemContent(
    private val title: String,
    private val content: String,
    private val time: String,
    private val hasFocus: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        // Reading through the delegate inside the composable subscribes it to the state, so a
        // change to the flag recomposes this content.
        val hasFocus by hasFocus
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the column all the width the icon leaves, so long text cannot push
            // the icon off the row.
            Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            // Focused titles switch to the accent colour, and unfocused ones use the palette at
            // 0.9 alpha.
            Text(
                text = title,
                color = if (hasFocus)
                    Pal.accent
                else
                    Pal.withPaletteAlpha(0.9f),
                style = MaterialTheme.typography.titleLarge.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Body text is capped at two lines and ellipsized, which keeps the row height bounded
            // for long messages.
            Text(
                text = content,
                color = if (hasFocus)
                    Pal.withPaletteAlpha(0.9f)
                else
                    Pal.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodyLarge
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = time,
                color = if (hasFocus)
                    Pal.withPaletteAlpha(0.8f)
                else
                    Pal.textMuted,
                style = MaterialTheme.typography.bodySmall
            )
        }
            // The icon only shows that the row can be dismissed and has no click handler of its
            // own.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Dismiss",
                modifier = Modifier.size(16.dp),
                tint = if (hasFocus)
                    Pal.withPaletteAlpha(0.9f)
                else
                    Pal.textMuted
            )
        }
    }
}
