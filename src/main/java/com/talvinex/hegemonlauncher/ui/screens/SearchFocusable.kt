package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable

/**
 * The search screen's focus wiring: [groupId] is the focus area, a default-focus element registers
 * with the priority the focus manager gives its default (100), and [onClick] is the activation.
 */
internal fun Modifier.tvFocusable(
    focusId: String,
    groupId: String,
    navigationRules: Map<NavigationDirection, String>,
    isDefaultFocus: Boolean,
    onClick: () -> Any?,
): Modifier = tvFocusable(focusId, groupId, priority = if (isDefaultFocus) 100 else 0, navigationRules = navigationRules, onActivate = { onClick() })
