package com.talvinex.hegemonlauncher.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import androidx.core.view.WindowCompat
import com.talvinex.hegemonlauncher.profile.profilePrefs

/**
 * Primary, secondary, tertiary, background, surface and surfaceTint all share one color, with
 * z0.t_2.f as the color drawn on them.
 */
private val DarkColorScheme = darkColorScheme(
    primary = z0.t_2.j,
    onPrimary = z0.t_2.f,
    primaryContainer = d0.a_2.n,
    onPrimaryContainer = d0.a_2.h,
    inversePrimary = d0.a_2.d,
    secondary = z0.t_2.j,
    onSecondary = z0.t_2.f,
    secondaryContainer = d0.a_2.p,
    onSecondaryContainer = d0.a_2.i,
    tertiary = z0.t_2.j,
    onTertiary = z0.t_2.f,
    tertiaryContainer = d0.a_2.y,
    onTertiaryContainer = d0.a_2.k,
    background = z0.t_2.j,
    onBackground = z0.t_2.f,
    surface = z0.t_2.j,
    onSurface = z0.t_2.f,
    surfaceVariant = d0.a_2.x,
    onSurfaceVariant = d0.a_2.j_2,
    surfaceTint = z0.t_2.j,
    inverseSurface = d0.a_2.e,
    inverseOnSurface = d0.a_2.c,
    error = d0.a_2.a,
    onError = d0.a_2.f,
    errorContainer = d0.a_2.b,
    onErrorContainer = d0.a_2.g,
    outline = d0.a_2.l,
    outlineVariant = d0.a_2.m,
    scrim = d0.a_2.o,
    surfaceBright = d0.a_2.q,
    surfaceContainer = d0.a_2.w,
    surfaceContainerHigh = d0.a_2.r,
    surfaceContainerHighest = d0.a_2.s,
    surfaceContainerLow = d0.a_2.t,
    surfaceContainerLowest = d0.a_2.u,
    surfaceDim = d0.a_2.v)

/**
 * Only these roles are set. Every other role keeps lightColorScheme's defaults.
 */
private val LightColorScheme = lightColorScheme(
    primary = z0.t_2.j,
    onPrimary = z0.t_2.b,
    secondary = z0.t_2.j,
    onSecondary = z0.t_2.b,
    tertiary = z0.t_2.j,
    onTertiary = z0.t_2.b,
    background = z0.t_2.j,
    onBackground = z0.t_2.b,
    surface = z0.t_2.j,
    onSurface = z0.t_2.b)

@Composable
fun HegemonLauncherTheme( 
    darkTheme: Boolean = (LocalConfiguration.current.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES,
    content: @Composable () -> Unit
) {
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    val view = LocalView.current
    // Layout previews run in edit mode without an Activity, and the cast below needs the view's
    // context to be the Activity itself.
    if (!view.isInEditMode) {
        // Keyed on darkTheme, so bar icon appearance is reset only when the theme flips. A light
        // theme requests dark bar icons.
        DisposableEffect(darkTheme) {
            val window = (view.context as android.app.Activity).window
            val controller = WindowCompat.getInsetsController(window, view)
            controller.isAppearanceLightStatusBars = !darkTheme
            controller.isAppearanceLightNavigationBars = !darkTheme
            onDispose { }
        }
    }

    // The saved scale factor is read again on every composition of this content, with keys that
    // must match DensityManager's prefs.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography(),
        content = {

            val context = LocalContext.current
            val scale = context.profilePrefs("density_manager_prefs")
                .getFloat("density_scale_factor", 1.0f)

            if (scale == 1.0f) {
                // A factor of exactly 1.0, which is also the default when nothing is saved, keeps
                // the platform LocalDensity.
                content()
                return@MaterialTheme
            }

            val metrics = context.resources.displayMetrics
            val density = metrics.density * scale
            val scaledDensity = metrics.scaledDensity * scale

            CompositionLocalProvider(
                LocalDensity provides Density(density = density, fontScale = scaledDensity)
            ) {
                // Content is laid out with the scaled density, e.g. density 2.75 and factor 0.8
                // give 2.2 pixels per dp.
                content()
            }
        }
    )
}
