package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard

/**
 * Focusable criterion chip in the discover content area: a chip card that runs [onClick] on tap
 * or OK and shows the accent colour while [isSelected].
 */
@Composable
internal fun CriterionChipClickable(
    isSelected: Boolean,
    onClick: () -> Unit,
    focusId: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    SkinCard(
        modifier = modifier
            .clickable { onClick() }
            .tvFocusable(focusId = focusId, areaId = "discover_content_area", onActivate = onClick),
        shape = Shp.chip,
        color = if (isSelected) Pal.accent else Pal.chipBackground,
        content = content,
    )
}

/** Label of a secondary criterion type, as the discover chips show it. */
fun secondaryCriterionLabel(type: SecondaryCriterionType): String = when (type) {
    SecondaryCriterionType.YEAR_RANGE -> "Year Range"
    SecondaryCriterionType.RATING_RANGE -> "Rating Range"
    SecondaryCriterionType.GENRE -> "Genre"
    SecondaryCriterionType.RUNTIME_RANGE -> "Runtime"
    SecondaryCriterionType.CERTIFICATION -> "Certification"
}
