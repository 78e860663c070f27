/*
 * Registers the home screen's focus areas with the shared TVFocusManager, then turns off the focus
 * theme's debug mode.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.TVFocusThemeManager

internal fun registerHomeFocusAreas() {
    val focusManager = TVFocusManager.getInstance()

    // The vertical chain runs top_menu, then spotlight_area, then content_row_area. Each link is
    // declared from both sides, except that top_menu has no up neighbor and content_row_area has
    // no down neighbor.
    focusManager.registerArea(
        TVFocusArea(
        areaId = "top_menu",
        downAreaId = "spotlight_area"
        )
    )

    // Registered with no parent and no neighbors, so the chain does not reach it by up or down
    // moves.
    focusManager.registerArea(
        TVFocusArea(
        areaId = "app_settings_area"
        )
    )

    focusManager.registerArea(
        TVFocusArea(
        areaId = "spotlight_area",
        parentAreaId = "home_screen",
        upAreaId = "top_menu",
        downAreaId = "content_row_area"
        )
    )

    focusManager.registerArea(
        TVFocusArea(
        areaId = "content_row_area",
        parentAreaId = "home_screen",
        upAreaId = "spotlight_area"
        )
    )

    TVFocusThemeManager.disableDebugMode()
}
