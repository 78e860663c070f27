package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.talvinex.hegemonlauncher.R

/** Only regular and semibold Inter faces are bundled. */
val InterFamily: FontFamily = FontFamily(
    Font(R.font.inter_regular, FontWeight.Normal),
    Font(R.font.inter_semibold, FontWeight.SemiBold),
)

val GlassPopupColor: Color = Color(0xE61C1D23)

/** A copy of [style] whose font family is Inter. */
fun withInterFamily(style: TextStyle): TextStyle = style.copy(fontFamily = InterFamily)

/**
 * With glass enabled, wraps content in a theme whose text uses the Inter family and whose surface
 * is the glass popup color; otherwise emits content as is. Both paths share one movable content,
 * so the content keeps its state when the glass setting toggles.
 */
@Composable
fun GlassFont(content: @Composable () -> Unit) {
    val latest by rememberUpdatedState(content)
    val movable = remember { movableContentOf { latest() } }
    if (!LocalGlassConfig.current.enabled) {
        movable()
        return
    }
    val outer = LocalTextStyle.current
    val t = MaterialTheme.typography
    MaterialTheme(
        colors = MaterialTheme.colors.copy(surface = GlassPopupColor),
        typography = t.copy(
            h1 = withInterFamily(t.h1), h2 = withInterFamily(t.h2), h3 = withInterFamily(t.h3),
            h4 = withInterFamily(t.h4), h5 = withInterFamily(t.h5), h6 = withInterFamily(t.h6),
            subtitle1 = withInterFamily(t.subtitle1), subtitle2 = withInterFamily(t.subtitle2),
            body1 = withInterFamily(t.body1), body2 = withInterFamily(t.body2),
            button = withInterFamily(t.button), caption = withInterFamily(t.caption),
            overline = withInterFamily(t.overline),
        ),
        shapes = MaterialTheme.shapes,
    ) {
        CompositionLocalProvider(LocalTextStyle provides withInterFamily(outer)) { movable() }
    }
}
