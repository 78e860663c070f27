package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.MaterialTheme as M3Theme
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
 * With glass enabled, wraps content in themes (material and material3) whose text uses the Inter family and whose
 * surfaces are the glass popup color; otherwise emits content as is. Both paths share one movable content,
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
        // The same for material3's theme: its surfaces (those of dialogs and cards too) and all its text styles.
        val c = M3Theme.colorScheme
        val t3 = M3Theme.typography
        M3Theme(
            colorScheme = c.copy(surface = GlassPopupColor, surfaceContainerHigh = GlassPopupColor, surfaceContainerHighest = GlassPopupColor),
            shapes = M3Theme.shapes,
            typography = t3.copy(
                displayLarge = withInterFamily(t3.displayLarge), displayMedium = withInterFamily(t3.displayMedium),
                displaySmall = withInterFamily(t3.displaySmall), headlineLarge = withInterFamily(t3.headlineLarge),
                headlineMedium = withInterFamily(t3.headlineMedium), headlineSmall = withInterFamily(t3.headlineSmall),
                titleLarge = withInterFamily(t3.titleLarge), titleMedium = withInterFamily(t3.titleMedium),
                titleSmall = withInterFamily(t3.titleSmall), bodyLarge = withInterFamily(t3.bodyLarge),
                bodyMedium = withInterFamily(t3.bodyMedium), bodySmall = withInterFamily(t3.bodySmall),
                labelLarge = withInterFamily(t3.labelLarge), labelMedium = withInterFamily(t3.labelMedium),
                labelSmall = withInterFamily(t3.labelSmall),
            ),
        ) {
            CompositionLocalProvider(LocalTextStyle provides withInterFamily(outer)) { movable() }
        }
    }
}
