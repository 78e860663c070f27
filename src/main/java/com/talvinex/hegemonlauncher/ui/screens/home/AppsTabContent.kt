/*
 * Hosts AppsScreen in a full-size, centered box for the home screen's apps tab, painting a
 * horizontal gradient behind it unless the current skin uses translucent surfaces. The caller owns
 * the active app index: it seeds AppsScreen's initial index, and AppsScreen's selection changes
 * come back through the same callback. onClick is passed on as AppsScreen's onShown, and
 * onLongClick as its onNavigateToMain.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import com.talvinex.hegemonlauncher.ui.screens.AppsScreen
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.util.AppLogger

@Composable
fun AppsTabContent(
    visible: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    activeAppIndex: Int,
    onActiveAppIndexChanged: (Int) -> Unit,
) {
    // Keyed on Unit, so this logs once each time the tab enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        AppLogger.d("AppsTabContent", "first frame")
    }
    // Runs on first composition and again whenever activeAppIndex changes, echoing the value back
    // to the caller even when AppsScreen did not change it.
    LaunchedEffect(activeAppIndex) {
        onActiveAppIndexChanged(activeAppIndex)
    }
    // Flat skins skip the gradient behind the apps area
    val bgModifier = if (LocalSkin.current.translucentSurfaces) {
        Modifier
    } else {
        Modifier.background(
            brush = Brush.horizontalGradient(
                colors = listOf(
                    Pal.BorderStrong,
                    Pal.BorderMuted
                )
            )
        )
    }
    // fillMaxSize comes before the background, so the gradient covers the whole tab area.
    Box(
        modifier = Modifier.fillMaxSize().then(bgModifier),
        contentAlignment = Alignment.Center,
    ) {
    // onActiveAppIndexChanged receives both AppsScreen's selections and the echo from the effect
    // above, so it may see the same index more than once.
    AppsScreen(
            isVisible = visible,
            onShown = onClick,
            onNavigateToMain = onLongClick,
            initialIndex = activeAppIndex,
            onSelectedIndexChanged = onActiveAppIndexChanged,
            areaId = "apps_area",
        )
    }
}

/** Ends of the apps-area gradient: the skin's line color, full and faded. */
private val Pal.BorderStrong: androidx.compose.ui.graphics.Color get() = line
private val Pal.BorderMuted: androidx.compose.ui.graphics.Color get() = borderColor(0.3f)
