/*
 * Stacks the scaled preview above the color legend in a padded column, passing both the same
 * highlight key so the legend and the preview stay in step.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.Shp

/** 大预览 + 配色条。 */
@Composable
fun SkinPreviewColumn(
    modifier: Modifier,
    legend: List<Pair<String, String>>,
    highlight: SkinKey?,
    scene: PreviewScene,
    skin: ResolvedSkin,
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Weight 1f gives the preview whatever height the legend and the 12 dp gap leave, and the
        // clip keeps the scene inside that shape.
        SkinPreviewBoxContent(
            Modifier
                .fillMaxSize()
                .weight(1f)
                .clip(Shp.shapeC),
            scene,
            skin,
            highlight,
        )

        // This child has no weight, so the Column measures it first at its natural height.
        drawColorPickers(legend, highlight)
    }
}
