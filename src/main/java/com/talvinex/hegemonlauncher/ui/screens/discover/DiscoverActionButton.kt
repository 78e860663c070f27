package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.talvinex.hegemonlauncher.ui.components.SpotlightButton
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Play or trailer button of the discover hero: a spotlight button in [groupId] whose D-pad
 * neighbours are [neighbors]; a null target leaves that direction to the focus manager.
 */
@Composable
internal fun DiscoverActionButton(
    icon: ImageVector,
    focusId: String,
    onClick: () -> Unit,
    label: String,
    isPrimary: Boolean = false,
    groupId: String,
    neighbors: Map<NavigationDirection, String?>,
    modifier: Modifier = Modifier,
) {
    SpotlightButton(
        icon = icon,
        focusId = focusId,
        onClick = onClick,
        text = label,
        contentDescription = label,
        isPrimary = isPrimary,
        focusArea = groupId,
        modifier = modifier,
    )
    // Runs after the button has registered itself, so these rules are merged onto it.
    val rules = neighbors.mapNotNull { (dir, target) -> target?.let { dir to it } }.toMap()
    LaunchedEffect(focusId, rules) {
        TVFocusManager.getInstance().setNavigationRules(focusId, rules)
    }
}
