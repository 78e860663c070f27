/*
 * Draws one third-criterion chip as an icon and a label inside CriterionChipClickable, under a
 * focus id built from its index. One effect logs whenever the index, isAggregating or isEnabled
 * changes. A second effect re-registers the chip's DOWN navigation rule through
 * thirdCriterionChipFocus whenever the selection, the criterion or the last focused movie card
 * changes.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Chip for one third-criterion option: icon and label in a row.
 */
@Composable
internal fun ThirdCriterionChip(
    criterion: SecondaryCriterion,
    isSelected: Boolean,
    onClick: () -> Unit,
    index: Int,
    lastFocusedMovieCardId: State<String?>,
    isAggregating: Boolean,
    isEnabled: Boolean,
    modifier: Modifier = Modifier
) {
    // This id format must match the id that checkCriterionAwaiting builds and the
    // "third_criterion_chip_0" that thirdCriterionSelectorDelay focuses.
    val focusId = "third_criterion_chip_$index"

    // In the code shown, isAggregating and isEnabled are used only as keys here, so changing them
    // only re-runs the log.
    LaunchedEffect(index, isAggregating, isEnabled) {
        thirdCriterionChipLog(index)
    }

    // Because the last focused card id is a key, the rule is rebuilt each time that card changes,
    // for example from item 3 to item 5.
    LaunchedEffect(isSelected, criterion, lastFocusedMovieCardId.value) {
        thirdCriterionChipFocus(lastFocusedMovieCardId, isSelected, criterion, focusId)
    }

    // The clickable gets the same focusId that the navigation rules are registered under, so those
    // rules apply to this chip.
    CriterionChipClickable(
        isSelected = isSelected,
        onClick = onClick,
        focusId = focusId,
        modifier = modifier
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon
            Icon(
                imageVector = criterion.icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Pal.contentColor
            )

            Spacer(modifier = Modifier.width(8.dp))

            // Label
            Text(
                text = secondaryCriterionLabel(criterion.type),
                color = Pal.contentColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
