/*
 * Draws one secondary criterion as a 16 dp tinted icon, an 8 dp gap and a 14 sp label. While the
 * criterion is pending, a gear mark is added to the end of the label.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal
import androidx.compose.material3.Icon
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.RowScope

/** Renders an icon and label for a secondary criterion. */
class CriterionLabelRow(
    private val criterion: SecondaryCriterion,
    private val isPending: Boolean,
) {
    @Composable
    operator fun invoke(
        p1: RowScope,
    ) {
        // With a null content description the icon is decorative, so screen readers rely on the
        // label text beside it.
        Icon(
            imageVector = criterion.icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Pal.colorG,
        )
        Spacer(Modifier.width(8.dp))
        // The label is looked up by criterion type, not by the criterion itself.
        val label = secondaryCriterionLabel(criterion.type)
        Text(
            text = if (isPending) "$label ⚙️" else label,
            fontSize = 14.sp,
        )
    }
}
