/*
 * Draws a full-width bar for the chosen discovery criterion, with its icon, name and optional
 * value grouped on the left and a close button on the right. Clearing goes back to the caller
 * through onClearCriterion. The composable keeps no state of its own; the only remembered object
 * is the no-op focus callback.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun SelectedCriterionDisplayContent(
    onClearCriterion: () -> Unit,
    selectedCriterion: DiscoveryCriterion,
) {
    // SpaceBetween pushes the label group and the close button to opposite edges of the full-width
    // row.
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = selectedCriterion.icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Pal.accent,
            )
            Spacer(Modifier.width(12.dp))
            Column {
                Text(
                    text = selectedCriterion.displayName,
                    color = Pal.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // An empty value hides the second line, so criteria without a value show only
                // their name.
                if (selectedCriterion.value.length > 0) {
                    Text(text = selectedCriterion.value, color = Pal.textSecondary, fontSize = 14.sp)
                }
            }
        }

        // The focus id and area id are fixed strings, so every instance of this bar registers
        // under the same ids.
        val focusModifier = Modifier.tvFocusable(
            focusId = "clear_criterion_btn",
            areaId = "discover_content_area",
            onFocusChanged = remember { { _: Boolean -> } },
        )
        // A click goes straight to the caller's callback; the criterion is cleared outside this
        // composable.
        IconButton(onClick = onClearCriterion, modifier = focusModifier) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
    }
}
