package com.talvinex.hegemonlauncher.ui.mainmenu

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.glass.GlassStyle
import com.talvinex.hegemonlauncher.ui.glass.LocalGlassEnv
import com.talvinex.hegemonlauncher.ui.glass.LocalLiveBackdrop
import com.talvinex.hegemonlauncher.ui.glass.glass
import com.talvinex.hegemonlauncher.ui.glass.liveBlurBehind

/** 독 표면 — 스타일의 불투명도·그림자·투명화 설정에 따라 배경과 테두리를 입힘. */
@Composable
fun Modifier.dockSurface(style: MainMenuStyle, shape: RoundedCornerShape? = null): Modifier {
    val dockShape = shape ?: RoundedCornerShape(style.cornerDp.dp)
    val hasGlassEnv = style.frosted && LocalGlassEnv.current != null
    val backdrop = LocalLiveBackdrop.current
    // Opacity 70% gives 0.70. Values below 10% are raised to 0.10 and values above 100% are cut to
    // 1.0.
    val fillA = (style.opacityPct / 100f).coerceIn(0.10f, 1f)

    // 그림자 단계(0..SHADOW_MAX)를 바깥 발광 세기로 변환.
    val glow = when (style.shadow.coerceIn(0, MainMenuStyle.SHADOW_MAX)) {
        // Out-of-range shadow values are clamped first, so anything above SHADOW_MAX uses the 1.6
        // step.
        0 -> 0f; 1 -> 0.5f; 2 -> 1.0f; else -> 1.6f
    }
    val base = if (glow > 0f) {
        this.drawBehind {
            val outline = dockShape.createOutline(size, layoutDirection, this)
            // Stroke width is glow times 4dp: shadow 2 gives 4dp and shadow 3 gives 6.4dp.
            drawOutline(outline, Color.Black.copy(alpha = 0.2f), style = Stroke(width = glow * 4.dp.toPx()))
        }
    } else this

    // 유리 환경이 있으면 유리 효과 위에 라이브 배경과 옅은 채움.
    if (hasGlassEnv) {
        // This path returns early, so a glass dock never gets the gloss gradient or the white
        // border added below.
        return base
            .glass(
                shape = dockShape,
                // No refraction (lens 1), default saturation, the dock's fill as tint.
                style = GlassStyle(1f, 1.5f, fillA, 1f, false),
            )
            .liveBlurBehind(backdrop, dockShape)
            .background(DockBase.copy(alpha = fillA * 0.45f), dockShape)
    }

    // Without a glass env: live backdrop behind the fill when frosted; with a backdrop
    // the fill gets thinner so more of it shows through.
    val hasLiveBackdrop = style.frosted && backdrop != null
    // With a live backdrop, 70% opacity becomes 0.70 × 0.45 = 0.315 fill alpha.
    val revealAlpha = if (hasLiveBackdrop) fillA * 0.45f else fillA
    val fill = DockBase.copy(alpha = revealAlpha)
    val finished = base
        .then(if (style.frosted) Modifier.liveBlurBehind(backdrop, dockShape) else Modifier)
        .background(fill, dockShape)
    // Non-frosted docks end here with a plain fill and no gloss or border.
    if (!style.frosted) return finished
    val gloss = Brush.verticalGradient(
        listOf(Color.White.copy(alpha = 0.12f), Color.White.copy(alpha = 0.02f))
    )
    val themed = finished
        .background(gloss, dockShape)
        .border(1.dp, Color.White.copy(alpha = 0.14f), dockShape)
    return themed
}

private val DockBase = Color(0xFF14171C)
