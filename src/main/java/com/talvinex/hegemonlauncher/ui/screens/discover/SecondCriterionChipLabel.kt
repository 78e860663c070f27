/*
 * Draws the inside of a secondary criterion chip: a 16dp icon taken from the criterion, an 8dp
 * gap, and the text that secondaryCriterionLabel returns for the criterion's type. Both the icon
 * and the text use the primary text colour, inside 12dp by 8dp padding.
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

/**
 * Icon and type label shown inside a secondary criterion chip.
 */
@Composable
private fun SecondCriterionChipLabel(criterion: SecondaryCriterion) {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null, so accessibility services announce only the text label
        // beside the icon.
        Icon(
            imageVector = criterion.icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Pal.textPrimary,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = secondaryCriterionLabel(criterion.type),
            color = Pal.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
