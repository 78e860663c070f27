package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable

/** Focus id of the dock's app slot [index]. */
internal fun slotKey(index: Int): String = "simple_dock_$index"

/** Neighbours of dock slot [index] of [total]: the slots beside it along the dock, the settings button across it. */
internal fun slotPositions(total: Int, index: Int, apps: List<AppInfo>, vertical: Boolean): Map<NavigationDirection, String> {
    fun id(i: Int) = if (i < apps.size) slotKey(i) else "simple_dock_add"
    return buildMap {
        if (index > 0) put(if (vertical) NavigationDirection.UP else NavigationDirection.LEFT, id(index - 1))
        if (index < total - 1) put(if (vertical) NavigationDirection.DOWN else NavigationDirection.RIGHT, id(index + 1))
        if (!vertical) put(NavigationDirection.UP, "simple_settings")
    }
}

/** One focusable dock tile [key]; OK or a click runs [onClick]. */
@Composable
internal fun dockSlot(
    key: String,
    pos: Map<NavigationDirection, String>,
    onClick: () -> Unit,
    config: SimpleDockConfig,
    contentModifier: Modifier,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = contentModifier
            .clip(config.shape)
            .tvFocusable(focusId = key, areaId = "simple_launcher", navigationRules = pos, onActivate = onClick, shape = config.shape)
            .trackPosition(key)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { content() }
}
