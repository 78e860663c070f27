/*
 * Lays out a preview scene as though the box were always 300 units wide, by swapping the density,
 * while keeping the outer font scale.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin

@Composable
fun SkinPreviewBoxContent(modifier: Modifier, scene: PreviewScene, skin: ResolvedSkin, highlight: SkinKey?) {
    BoxWithConstraints(modifier = modifier) {
        val parentD = LocalDensity.current
        // 以 300 个单位的宽度缩放预览，字体缩放沿用外层设置
        val scale = constraints.maxWidth / 300f
        // A box 900 px wide gives scale 3f, so 300 units span exactly 900 px.
        CompositionLocalProvider(
            LocalDensity provides Density(scale, parentD.fontScale)
        ) {
            SkinPreviewScene(scene, skin, highlight)
        }
    }
}
