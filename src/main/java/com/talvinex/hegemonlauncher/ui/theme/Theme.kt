/*
 * Wraps content in MaterialTheme with transparent color roles and white or black content colors
 * chosen by night mode. It sets the system bar icon appearance to match. It then scales Compose's
 * LocalDensity by the factor DensityManager saved in the profile preferences, reading the same
 * store and key.
 */
package com.talvinex.hegemonlauncher.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import androidx.core.view.WindowCompat
import com.talvinex.hegemonlauncher.profile.profilePrefs

/**
 * Primary, secondary, tertiary, background, surface and surfaceTint all share one color, with
 * Color.White as the color drawn on them.
 */
private val DarkColorScheme = darkColorScheme(
    primary = Color.Transparent,
    onPrimary = Color.White,
    secondary = Color.Transparent,
    onSecondary = Color.White,
    tertiary = Color.Transparent,
    onTertiary = Color.White,
    background = Color.Transparent,
    onBackground = Color.White,
    surface = Color.Transparent,
    onSurface = Color.White,
    surfaceTint = Color.Transparent)

/**
 * Mirrors the dark scheme's transparent roles, with Color.Black as the content color.
 */
private val LightColorScheme = lightColorScheme(
    primary = Color.Transparent,
    onPrimary = Color.Black,
    secondary = Color.Transparent,
    onSecondary = Color.Black,
    tertiary = Color.Transparent,
    onTertiary = Color.Black,
    background = Color.Transparent,
    onBackground = Color.Black,
    surface = Color.Transparent,
    onSurface = Color.Black)

/**
 * darkTheme defaults to true only when the night-mode bits of the current configuration equal
 * UI_MODE_NIGHT_YES.
 */
@Composable
fun HegemonLauncherTheme( 
    darkTheme: Boolean = (LocalConfiguration.current.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES,
    content: @Composable () -> Unit
) {
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    val view = LocalView.current
    if (!view.isInEditMode) {
        // Keyed on darkTheme, so the effect runs again when the theme flips and switches to light
        // bar icons in light mode. It is skipped in edit mode.
        DisposableEffect(darkTheme) {
            val window = (view.context as android.app.Activity).window
            val controller = WindowCompat.getInsetsController(window, view)
            controller.isAppearanceLightStatusBars = !darkTheme
            controller.isAppearanceLightNavigationBars = !darkTheme
            onDispose { }
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography(),
        content = {

            val context = LocalContext.current
            val scale = context.profilePrefs("density_manager_prefs")
                .getFloat("density_scale_factor", 1.0f)

            if (scale == 1.0f) {
                // A factor of exactly 1.0 passes content through at the platform density. That is
                // also the default when nothing was saved.
                content()
                return@MaterialTheme
            }

            val metrics = context.resources.displayMetrics
            val density = metrics.density * scale
            val scaledDensity = metrics.scaledDensity * scale

            CompositionLocalProvider(
                LocalDensity provides Density(density = density, fontScale = scaledDensity / density)
            ) {
                // Content here sees density = platform density × factor and fontScale =
                // scaledDensity / density. For example, density 2.0, scaledDensity 2.4 and factor
                // 1.4 give 2.8 and 3.36 / 2.8 = 1.2, so the user's font scale is kept.
                content()
            }
        }
    )
}
