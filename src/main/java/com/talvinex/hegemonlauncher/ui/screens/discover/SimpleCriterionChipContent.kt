/*
 * Renders the inside of a criterion chip as a padded row: a 16 dp icon, an 8 dp gap, then the
 * criterion's display name, both in the primary text colour.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun SimpleCriterionChipContent(criterion: DiscoveryCriterion) {
    // The padding is inside the chip content, so the chip's shape and background come from the
    // caller that wraps this row.
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = criterion.icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Pal.textPrimary
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = criterion.displayName,
            color = Pal.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
